package com.galvilio.skipJoy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.icdevicemanager.manager.ble.ICBleManager;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSkipProtocol;
import cn.galvilio.icdevicemanager.stub.ICStubBleHost;
import cn.galvilio.icdevicemanager.stub.ICStubScale;
import cn.galvilio.icdevicemanager.stub.ICStubSkipRope;

import com.galvilio.skipJoy.AppTestBase;
import com.galvilio.skipJoy.R;
import com.galvilio.skipJoy.base.BaseApplication;
import com.galvilio.skipJoy.di.AppModule;
import com.galvilio.skipJoy.entity.room.RoomSkip;
import com.galvilio.skipJoy.http.service.LoginService;
import com.galvilio.skipJoy.ui.login.LoginActivity;
import com.galvilio.skipJoy.ui.mode.free.SkipModeActivity;
import com.galvilio.skipJoy.ui.permission.ICAPermissionConnectConditionActivity;
import com.galvilio.skipJoy.utils.ParamHelper;
import com.galvilio.skipJoy.utils.SpHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** A new user from the launcher, with a stand-in rope or scale near the phone. */
public class NewUserTest extends AppTestBase {

    private static String near(ICStubSkipRope rope, ICStubScale scale) {
        ICStubBleHost host = new ICStubBleHost();
        if (scale != null) host.addPeripheral(scale);
        host.addPeripheral(rope);
        ICBleManager.shared().setHost(host);
        return rope.mac;
    }

    /** Ends the app and starts it again from its launcher; returns the screen the splash opens. */
    private <T extends android.app.Activity> T relaunch() throws Exception {
        endProcess();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        return open(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void newUserSkipsATimedSessionFromTheHomeTabWithTheProfilesWeight() throws Exception {
        String mac = near(new ICStubSkipRope("C0:FF:EE:00:05:01", "ROPE", ICSkipProtocol.ICSkipProtocolSt), null);
        MainActivity main = newUser("skip@example.com");
        waitFor(() -> mac.equals(BaseApplication.INSTANCE.getMac()));
        main.findViewById(R.id.measureStart).performClick();
        SkipModeActivity session = open(shadowOf(main).getNextStartedActivity());
        session.findViewById(R.id.skipModeTiming).performClick();
        ((EditText) session.findViewById(R.id.skipModeParam)).setText("45");
        session.findViewById(R.id.skipModeStart).performClick();
        TextView state = session.findViewById(R.id.skipModeState);
        waitFor(() -> "Session saved".contentEquals(state.getText()));

        List<RoomSkip> skips = new AppModule(app).provideUserDatabase(app).skipDao().queryAllSkip(SpHelper.getUid(), SpHelper.getMsuid()).blockingFirst();
        assertEquals(1, skips.size());
        assertEquals(45, skips.get(0).getElapsed_time());
        assertEquals(mac, skips.get(0).getMac());
        assertEquals(7.0, skips.get(0).getCalories_burned(), 0);   // the profile's 50 kg; the SDK's default 60 kg gives 9
        assertEquals(1, backend.skips(SpHelper.getUid()).size());
    }

    @Test
    public void homeTabStartNeedsAConnectedRope() throws Exception {
        MainActivity main = newUser("norope@example.com");
        main.findViewById(R.id.measureStart).performClick();
        assertEquals(app.getString(R.string.no_connect), ShadowToast.getTextOfLatestToast());
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(SkipModeActivity.class.getName(), next.getComponent() == null ? null : next.getComponent().getClassName());
        }
    }

    @Test
    public void relaunchAfterTheFirstProfileOpensTheMainScreen() throws Exception {
        newUser("back@example.com");
        assertEquals(MainActivity.class, relaunch().getClass());
    }

    @Test
    public void scanBindsTheRopeOnceAndNotTheScale() throws Exception {
        String mac = near(new ICStubSkipRope("C0:FF:EE:00:05:02", "ROPE", ICSkipProtocol.ICSkipProtocolSt),
                new ICStubScale("C0:FF:EE:00:05:03", "SCALE"));
        newUser("scale@example.com");
        waitFor(() -> mac.equals(BaseApplication.INSTANCE.getMac()));
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals("[\"" + mac + "\"]", SpHelper.getMacList());
    }

    @Test
    public void anExpiredLoginLeadsToTheLoginScreen() throws Exception {
        newUser("gone@example.com");
        // the password is reset on another phone, which drops this phone's tokens
        AppModule module = new AppModule(app);
        LoginService login = module.provideLoginService(module.provideRetrofit(module.provideOkHttpClient()));
        String token = login.getVerCode(ParamHelper.INSTANCE.buildReqBody("{\"email\":\"gone@example.com\"}")).blockingFirst().getData().getVerify_token();
        login.resetPsd(ParamHelper.INSTANCE.buildReqBody("{\"email\":\"gone@example.com\",\"password\":\"other12\",\"code\":\""
                + backend.lastVerCode("gone@example.com") + "\",\"verify_token\":\"" + token + "\"}")).blockingFirst();

        MainActivity main = relaunch();
        waitFor(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(app.getString(R.string.err_token_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals("", SpHelper.getUid());
    }

    @Test
    public void addingARopeWithBluetoothOffAsksToTurnItOn() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainActivity main = newUser("bt@example.com");
        main.findViewById(R.id.nav_profile).performClick();
        RecyclerView list = main.findViewById(R.id.mine_rcy);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2 && list.getAdapter().getItemViewType(2) == 20);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();

        ICAPermissionConnectConditionActivity prompt = open(shadowOf(main).getNextStartedActivity());
        assertEquals(app.getString(R.string.permission_get_location_title) + "\n" + app.getString(R.string.permission_get_nearby_title),
                ((TextView) prompt.findViewById(R.id.permission_title)).getText().toString());
        assertEquals(app.getString(R.string.permission_get_location_description_1) + "\n" + app.getString(R.string.permission_get_nearby_description_1),
                ((TextView) prompt.findViewById(R.id.permission_description)).getText().toString());
        ShadowActivity.PermissionsRequest request = shadowOf(prompt).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        prompt.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(prompt).getNextStartedActivityForResult().intent.getAction());
    }
}
