package com.galvilio.skipJoy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.galvilio.skipJoy.AppTestBase;
import com.galvilio.skipJoy.R;
import com.galvilio.skipJoy.base.BaseApplication;
import com.galvilio.skipJoy.utils.SpHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void firstStartAsksConsentAndRelabelsWithServerTranslations() throws Exception {
        backend.putTranslation("en", "confirm", "Tap = start, hold = stop");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Button login = splash.findViewById(R.id.splashLogin);

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && login.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splashRegister).getVisibility());
        MaterialDialog privacy = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogActionExtKt.getActionButton(privacy, WhichButton.POSITIVE).performClick();
        assertTrue(SpHelper.getPrivacySign());

        waitFor(() -> "Sign in".contentEquals(login.getText()));
        assertEquals("Create account", ((TextView) splash.findViewById(R.id.splashRegister)).getText().toString());
        assertFalse(SpHelper.getNeedDownLoad());
        assertEquals("Tap=start, hold=stop", BaseApplication.INSTANCE.getTranslateMap().get("confirm"));
    }

    @Test
    public void refusingConsentClosesTheApp() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.NEGATIVE).performClick();
        assertFalse(SpHelper.getPrivacySign());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aCopyWithoutTheAppsCertificateStopsAtTheSplash() throws Exception {
        install(app, false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.app_invalid),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();
        waitFor(splash::isFinishing);
    }

    @Test
    public void aStoredAccountGoesStraightOn() throws Exception {
        SpHelper.INSTANCE.putUid("u1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        assertEquals(com.galvilio.skipJoy.ui.login.LoginActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashWithinItsSecondOpensNothing() throws Exception {
        SpHelper.INSTANCE.putUid("u1");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.pause().stop().destroy();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
