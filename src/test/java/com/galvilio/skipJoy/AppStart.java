package com.galvilio.skipJoy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.galvilio.skipJoy.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app from its launcher with the backend stand-in up, as a user would, and prints what
 * each screen shows. Run with: mvn -B test -Dtest=AppStart (the README's start command).
 */
public class AppStart extends AppTestBase {

    private static void show(String step, Activity activity) {
        System.out.println("== " + step + ": " + activity.getClass().getSimpleName());
        System.out.println("   " + screenText(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog: " + screenText(dialog.getWindow().getDecorView()));
        }
    }

    private static <T extends Activity> T open(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) loadClass(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    private static Class<?> loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        show("start", splash);
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        waitFor(() -> true);
        show("privacy agreed", splash);

        splash.findViewById(R.id.splashRegister).performClick();
        Activity register = open(shadowOf(splash).getNextStartedActivity());
        show("register", register);
        ((EditText) register.findViewById(R.id.resetEmailEt)).setText("demo@example.com");
        register.findViewById(R.id.resetGetCodeBtn).performClick();
        waitFor(() -> backend.lastVerCode("demo@example.com") != null
                && register.getString(R.string.ver_code_sent).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) register.findViewById(R.id.resetCodeEt)).setText(backend.lastVerCode("demo@example.com"));
        ((EditText) register.findViewById(R.id.resetPswEt)).setText("demo123");
        ((EditText) register.findViewById(R.id.resetPswConfirmEt)).setText("demo123");
        show("register filled in", register);
        register.findViewById(R.id.resetBtn).performClick();
        waitFor(register::isFinishing);

        splash.findViewById(R.id.splashLogin).performClick();
        Activity login = open(shadowOf(splash).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.loginEmailEt)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.loginPswEt)).setText("demo123");
        login.findViewById(R.id.cb_agreement_2).setSelected(true);
        show("login", login);
        login.findViewById(R.id.loginBtn).performClick();
        waitFor(login::isFinishing);
        Activity next = open(shadowOf(login).getNextStartedActivity());
        show("after login", next);
        ((EditText) next.findViewById(R.id.userInfoNickEt)).setText("Demo");
        next.findViewById(R.id.userInfoBtn).performClick();
        waitFor(next::isFinishing);
        Activity helper = open(shadowOf(next).getNextStartedActivity());
        show("profile saved", helper);
        helper.findViewById(R.id.deviceHelperBtn).performClick();
        Activity main = open(shadowOf(helper).getNextStartedActivity());
        waitFor(() -> true);
        show("main screen", main);
        main.findViewById(R.id.nav_profile).performClick();
        waitFor(() -> true);
        show("mine tab", main);
    }
}
