package com.galvilio.skipJoy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Instrumentation;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvilio.icdevicemanager.ICDeviceManager;
import cn.galvilio.icdevicemanager.manager.ble.ICBleManager;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.stub.ICStubBleHost;
import com.galvilio.skipJoy.di.AppModule;
import com.galvilio.skipJoy.standin.BackendStandIn;
import com.galvilio.skipJoy.utils.SpHelper;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        // the process ends: the screens still open are destroyed, newest first, so no timer or
        // subscription of theirs reaches the next test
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

    /** Plays the installer: the package gets the app's certificate, or none. */
    public static void install(Application app, boolean signed) throws Exception {
        PackageManager pm = app.getPackageManager();
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        info.signatures = signed ? new Signature[]{new Signature(Files.readAllBytes(Paths.get("signing/skipjoy.cer")))} : null;
        shadowOf(pm).installPackage(info);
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
