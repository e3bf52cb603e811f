package com.galvilio.skipJoy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.galvilio.icdevicemanager.ICDeviceManager;
import cn.galvilio.icdevicemanager.manager.ble.ICBleManager;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.stub.ICStubBleHost;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.galvilio.skipJoy.di.AppModule;
import com.galvilio.skipJoy.standin.BackendStandIn;
import com.galvilio.skipJoy.ui.MainActivity;
import com.galvilio.skipJoy.ui.SplashActivity;
import com.galvilio.skipJoy.utils.SpHelper;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The app as a user meets it: installed with its certificate, pointed at the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendStandIn backend;
    protected Application app;

    /** The screens a test opened, with their state: 1 created, 2 started, 3 resumed. */
    private final Map<Activity, Integer> screens = new LinkedHashMap<>();

    @Before
    public void installAndStartBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);   // the utilities' screen list is static too; on a phone their provider starts them with the app
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle state) { screens.put(a, 1); }
            public void onActivityStarted(Activity a) { screens.put(a, 2); }
            public void onActivityResumed(Activity a) { screens.put(a, 3); }
            public void onActivityPaused(Activity a) { screens.put(a, 2); }
            public void onActivityStopped(Activity a) { screens.put(a, 1); }
            public void onActivitySaveInstanceState(Activity a, Bundle state) { }
            public void onActivityDestroyed(Activity a) { screens.remove(a); }
        });
        ICBleManager.shared().setHost(new ICStubBleHost());   // the SDK outlives a test: no devices nearby at first
        backend = new BackendStandIn();
        System.setProperty(AppModule.BASE_URL_PROPERTY, backend.start());
        install(app, true);
    }

    @After
    public void stopBackend() throws Exception {
        endProcess();
        backend.stop();
        // the SDK outlives a test: the ropes the app knows are let go
        String macs = SpHelper.getMacList();
        List<ICDevice> devices = new ArrayList<>();
        for (Object mac : macs.isEmpty() ? Collections.emptyList() : new Gson().fromJson(macs, List.class)) {
            devices.add(new ICDevice((String) mac));
        }
        ICDeviceManager.shared().stopScan();
        ICDeviceManager.shared().removeDevices(devices);
        Thread.sleep(200);
    }

    /**
     * The process ends: the screens still open are destroyed, newest first, so no timer or
     * subscription of theirs reaches a relaunch or the next test.
     */
    protected void endProcess() {
        Instrumentation instrumentation = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        List<Activity> open = new ArrayList<>(screens.keySet());
        Collections.reverse(open);
        for (Activity a : open) {
            try {
                if (screens.get(a) == 3) instrumentation.callActivityOnPause(a);
                if (screens.get(a) >= 2) instrumentation.callActivityOnStop(a);
                instrumentation.callActivityOnDestroy(a);
            } catch (RuntimeException e) {
                System.err.println("closing " + a + ": " + e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the installer: the package, with its launcher entry, gets the app's certificate, or none. */
    public static void install(Application app, boolean signed) throws Exception {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = signed ? new Signature[]{new Signature(Files.readAllBytes(Paths.get("signing/skipjoy.cer")))} : null;
    }

    /** Each screen that {@link #newUser} passes; AppStart prints them. */
    protected void show(String step, Activity activity) {
    }

    /** Opens the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /**
     * A new user from the launcher: agrees to the privacy policy, registers with the e-mailed
     * code, logs in and saves the first profile; returns the main screen it reaches.
     */
    protected MainActivity newUser(String email) throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        show("start", splash);
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        waitFor(() -> true);
        show("privacy agreed", splash);

        splash.findViewById(R.id.splashRegister).performClick();
        Activity register = open(shadowOf(splash).getNextStartedActivity());
        show("register", register);
        ((EditText) register.findViewById(R.id.resetEmailEt)).setText(email);
        register.findViewById(R.id.resetGetCodeBtn).performClick();
        waitFor(() -> backend.lastVerCode(email) != null
                && register.getString(R.string.ver_code_sent).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) register.findViewById(R.id.resetCodeEt)).setText(backend.lastVerCode(email));
        ((EditText) register.findViewById(R.id.resetPswEt)).setText("demo123");
        ((EditText) register.findViewById(R.id.resetPswConfirmEt)).setText("demo123");
        show("register filled in", register);
        register.findViewById(R.id.resetBtn).performClick();
        waitFor(register::isFinishing);

        splash.findViewById(R.id.splashLogin).performClick();
        Activity login = open(shadowOf(splash).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.loginEmailEt)).setText(email);
        ((EditText) login.findViewById(R.id.loginPswEt)).setText("demo123");
        login.findViewById(R.id.cb_agreement_2).setSelected(true);
        show("login", login);
        login.findViewById(R.id.loginBtn).performClick();
        waitFor(login::isFinishing);
        Activity profile = open(shadowOf(login).getNextStartedActivity());
        show("after login", profile);
        ((EditText) profile.findViewById(R.id.userInfoNickEt)).setText("Demo");
        profile.findViewById(R.id.userInfoBtn).performClick();
        waitFor(profile::isFinishing);
        Activity helper = open(shadowOf(profile).getNextStartedActivity());
        show("profile saved", helper);
        helper.findViewById(R.id.deviceHelperBtn).performClick();
        MainActivity main = open(shadowOf(helper).getNextStartedActivity());
        waitFor(() -> true);
        show("main screen", main);
        return main;
    }

    /** Runs the main looper until the condition holds, 30 s at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** The texts the screen shows, in view order. */
    public static String screenText(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
    }

    public static String screenText(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) out.append('[').append(text).append(']');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
