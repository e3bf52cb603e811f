package com.galvilio.skipJoy.ui.tab.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.icdevicemanager.ICDeviceManager;
import cn.galvilio.icdevicemanager.manager.ble.ICBleManager;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSkipProtocol;
import cn.galvilio.icdevicemanager.stub.ICStubBleHost;
import cn.galvilio.icdevicemanager.stub.ICStubSkipRope;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.galvilio.skipJoy.AppTestBase;
import com.galvilio.skipJoy.R;
import com.galvilio.skipJoy.base.BaseApplication;
import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.di.AppModule;
import com.galvilio.skipJoy.entity.LoginResp;
import com.galvilio.skipJoy.entity.room.RoomBind;
import com.galvilio.skipJoy.http.service.LoginService;
import com.galvilio.skipJoy.http.service.UserService;
import com.galvilio.skipJoy.ui.MainActivity;
import com.galvilio.skipJoy.ui.scan.DeviceScanActivity;
import com.galvilio.skipJoy.ui.tab.mine.device.DeviceMgrFragment;
import com.galvilio.skipJoy.ui.tab.mine.setting.SettingFragment;
import com.galvilio.skipJoy.utils.ParamHelper;
import com.galvilio.skipJoy.utils.SpHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/**
 * The device list: bound ropes listed, renamed, unbound; adding one leads to the scan screen. And the
 * settings screen, a stub, opens.
 */
public class DeviceMgrTest extends AppTestBase {
    private static final String MAC = "C0:FF:EE:00:03:01";
    private final ICStubSkipRope rope = new ICStubSkipRope(MAC, "ROPE", ICSkipProtocol.ICSkipProtocolSt);
    private AppModule module;
    private DataBase db;
    private String uid;
    private MainActivity main;
    private RecyclerView list;

    @After
    public void forgetRope() throws Exception {
        ICDeviceManager.shared().stopScan();
        ICDeviceManager.shared().removeDevices(Collections.singletonList(new ICDevice(MAC)));
        Thread.sleep(300);
    }

    /** Logs in with a rope near the phone: the main screen binds and connects it; then the device list is shown. */
    private void openWithBoundRope() throws Exception {
        module = new AppModule(app);
        LoginService login = module.provideLoginService(module.provideRetrofit(module.provideOkHttpClient()));
        String email = "devices@example.com";
        String token = login.getVerCode(ParamHelper.INSTANCE.buildReqBody("{\"email\":\"" + email + "\"}")).blockingFirst().getData().getVerify_token();
        BaseResponse<LoginResp> account = login.register(ParamHelper.INSTANCE.buildReqBody("{\"email\":\"" + email + "\",\"password\":\"P\",\"code\":\""
                + backend.lastVerCode(email) + "\",\"verify_token\":\"" + token + "\"}")).blockingFirst();
        SpHelper.INSTANCE.putToken(account.getData().getToken());
        SpHelper.INSTANCE.putRefreashToken(account.getData().getRefresh_token());
        uid = account.getData().getAccount().getUid();
        SpHelper.INSTANCE.putUid(uid);
        db = module.provideUserDatabase(app);
        ICStubBleHost host = new ICStubBleHost();
        host.addPeripheral(rope);
        ICBleManager.shared().setHost(host);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> MAC.equals(BaseApplication.INSTANCE.getMac()));
        showDeviceList();
    }

    /** Hosts the device list in the main screen (no screen of the app hosts it yet). */
    private void showDeviceList() throws Exception {
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, DeviceMgrFragment.Companion.instance()).commitNow();
        list = main.findViewById(R.id.deviceMgrRcy);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
    }

    private List<RoomBind> serverBinds() {
        UserService users = module.provideUserService(module.provideRetrofit(module.provideOkHttpClient()));
        return users.getBindList(ParamHelper.INSTANCE.buildReqBody("")).blockingFirst().getData();
    }

    private List<RoomBind> localBinds() {
        return db.bindDao().loadAccountBindDevices(uid).blockingFirst();
    }

    @Test
    public void boundDevicesAreListed() throws Exception {
        openWithBoundRope();
        RoomBind other = new RoomBind();
        other.setUid(uid);
        other.setDevice_id("other-device");
        other.setRemark_name("Spare");
        other.setMac("C0:FF:EE:00:03:02");
        db.bindDao().insert(other);
        showDeviceList();
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("[ROPE][" + MAC + "][Delete]", screenText(list.findViewHolderForAdapterPosition(0).itemView));
        assertEquals("[Spare][C0:FF:EE:00:03:02][Delete]", screenText(list.findViewHolderForAdapterPosition(1).itemView));
    }

    private MaterialDialog renameDialog(String name) {
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit_device_name).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogInputExtKt.getInputField(dialog).setText(name);
        return dialog;
    }

    @Test
    public void renameRefusesNamesOutsideTwoToTenCharactersAndStoresAValidOne() throws Exception {
        openWithBoundRope();
        String deviceId = localBinds().get(0).getDevice_id();
        assertFalse(DialogActionExtKt.getActionButton(renameDialog("Rope number 1"), WhichButton.POSITIVE).isEnabled());
        DialogActionExtKt.getActionButton(renameDialog("R"), WhichButton.POSITIVE).performClick();
        waitFor(() -> "The name needs 2 to 10 characters.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("ROPE", db.bindDao().getByDeviceId(deviceId).getRemark_name());

        DialogActionExtKt.getActionButton(renameDialog("Red rope"), WhichButton.POSITIVE).performClick();
        waitFor(() -> "Changed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Red rope", db.bindDao().getByDeviceId(deviceId).getRemark_name());
        assertEquals("Red rope", serverBinds().get(0).getRemark_name());
        waitFor(() -> screenText(list.findViewHolderForAdapterPosition(0).itemView).startsWith("[Red rope]"));
    }

    @Test
    public void unbindRemovesTheConnectedRopeEverywhereAndDisconnectsIt() throws Exception {
        openWithBoundRope();
        assertTrue(SpHelper.getMacList().contains(MAC));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDelete).performClick();
        waitFor(() -> "Deleted".equals(ShadowToast.getTextOfLatestToast()) && !rope.connected && BaseApplication.INSTANCE.getMac().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(serverBinds().isEmpty());
        assertTrue(localBinds().isEmpty());
        assertFalse(SpHelper.getMacList().contains(MAC));
    }

    @Test
    public void addButtonLeadsToTheScanScreenOnceBluetoothIsOn() throws Exception {
        openWithBoundRope();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(false);
        main.findViewById(R.id.deviceMgrFab).performClick();
        Intent enable = shadowOf(main).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());

        shadowOf(bluetooth).setEnabled(true);
        shadowOf(main).receiveResult(enable, Activity.RESULT_OK, null);
        assertEquals(DeviceScanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsScreenOpensWhenMadeVisibleBeforeAndAfterItsView() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingFragment settings = SettingFragment.Companion.instance();
        settings.setMenuVisibility(true);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, settings).commitNow();
        settings.setMenuVisibility(true);
        waitFor(() -> main.findViewById(R.id.settingRcy).isShown());
    }
}
