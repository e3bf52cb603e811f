package com.galvilio.skipJoy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvilio.icdevicemanager.ICDeviceManager;
import cn.galvilio.icdevicemanager.manager.ble.ICBleManager;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.stub.ICStubBleHost;
import com.galvilio.skipJoy.di.AppModule;
import com.galvilio.skipJoy.sdk.SDKManager;
import com.galvilio.skipJoy.standin.BackendStandIn;
import com.galvilio.skipJoy.utils.SpHelper;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The app as a user meets it: installed with its certificate, pointed at the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendStandIn backend;
    protected Application app;

    @Before
    public void installAndStartBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ICBleManager.shared().setHost(new ICStubBleHost());   // the SDK outlives a test: no devices nearby at first
        backend = new BackendStandIn();
        System.setProperty(AppModule.BASE_URL_PROPERTY, backend.start());
        install(app, true);
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
        // the SDK outlives a test: the ropes the app knows are let go
        String macs = SpHelper.getMacList();
        List<ICDevice> devices = new ArrayList<>();
        for (Object mac : macs.isEmpty() ? Collections.emptyList() : new Gson().fromJson(macs, List.class)) {
            devices.add(new ICDevice((String) mac));
        }
        ICDeviceManager.shared().stopScan();
        ICDeviceManager.shared().removeDevices(devices);
        // and it no longer tells this test's screens, which are never destroyed, of its start
        Field delegates = SDKManager.class.getDeclaredField("initDelegates");
        delegates.setAccessible(true);
        ((List<?>) delegates.get(SDKManager.Companion.getInstance())).clear();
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
