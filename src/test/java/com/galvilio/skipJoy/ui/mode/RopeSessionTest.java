package com.galvilio.skipJoy.ui.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.icdevicemanager.ICDeviceManager;
import cn.galvilio.icdevicemanager.manager.ble.ICBleManager;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSkipProtocol;
import cn.galvilio.icdevicemanager.stub.ICStubBleHost;
import cn.galvilio.icdevicemanager.stub.ICStubSkipRope;

import com.galvilio.skipJoy.AppTestBase;
import com.galvilio.skipJoy.R;
import com.galvilio.skipJoy.base.BaseApplication;
import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.di.AppModule;
import com.galvilio.skipJoy.entity.LoginResp;
import com.galvilio.skipJoy.entity.room.MetalCondition;
import com.galvilio.skipJoy.entity.room.RoomBind;
import com.galvilio.skipJoy.entity.room.RoomMetal;
import com.galvilio.skipJoy.entity.room.RoomParentMetal;
import com.galvilio.skipJoy.entity.room.RoomSkip;
import com.galvilio.skipJoy.entity.room.RoomUser;
import com.galvilio.skipJoy.http.service.LoginService;
import com.galvilio.skipJoy.http.service.UserService;
import com.galvilio.skipJoy.ui.MainActivity;
import com.galvilio.skipJoy.ui.mode.free.SkipModeActivity;
import com.galvilio.skipJoy.ui.scan.DeviceScanActivity;
import com.galvilio.skipJoy.ui.share.DetailActivity;
import com.galvilio.skipJoy.ui.tab.madal.MedalAdapter;
import com.galvilio.skipJoy.ui.tab.madal.MedalFragment;
import com.galvilio.skipJoy.utils.DataUtil;
import com.galvilio.skipJoy.utils.GsonUtilsKt;
import com.galvilio.skipJoy.utils.ParamHelper;
import com.galvilio.skipJoy.utils.SpHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The app with the stand-in rope: binding at start and from the scan screen, sessions, medal challenges. */
public class RopeSessionTest extends AppTestBase {
    private static int nextMac = 0x10;
    private final ICStubBleHost host = new ICStubBleHost();
    private AppModule module;
    private DataBase db;
    private String uid;
    private final List<ICDevice> ropes = new ArrayList<>();

    /** The SDK outlives the app between tests: its ropes and scans go with the test. */
    @After
    public void forgetRopes() throws Exception {
        ICDeviceManager.shared().stopScan();
        ICDeviceManager.shared().removeDevices(ropes);
        Thread.sleep(300);
    }

    private synchronized String mac() {
        String mac = String.format("C0:FF:EE:00:01:%02X", nextMac++);
        ropes.add(new ICDevice(mac));
        return mac;
    }

    /** Logs in, puts a rope near the phone and opens the main screen, which binds and connects it. */
    private String startWithNewRope() throws Exception {
        module = new AppModule(app);
        LoginService login = module.provideLoginService(module.provideRetrofit(module.provideOkHttpClient()));
        String email = "rope" + nextMac + "@example.com";
        String token = login.getVerCode(ParamHelper.INSTANCE.buildReqBody("{\"email\":\"" + email + "\"}")).blockingFirst().getData().getVerify_token();
        BaseResponse<LoginResp> account = login.register(ParamHelper.INSTANCE.buildReqBody("{\"email\":\"" + email + "\",\"password\":\"P\",\"code\":\""
                + backend.lastVerCode(email) + "\",\"verify_token\":\"" + token + "\"}")).blockingFirst();
        SpHelper.INSTANCE.putToken(account.getData().getToken());
        SpHelper.INSTANCE.putRefreashToken(account.getData().getRefresh_token());
        uid = account.getData().getAccount().getUid();
        SpHelper.INSTANCE.putUid(uid);
        RoomUser user = DataUtil.INSTANCE.getDefaultFemaleInfo(false, "");
        user.setSuid(SpHelper.getMsuid());
        SpHelper.INSTANCE.putUser(GsonUtilsKt.toJson(user));
        db = module.provideUserDatabase(app);

        String mac = mac();
        host.addPeripheral(new ICStubSkipRope(mac, "ROPE", ICSkipProtocol.ICSkipProtocolSt));
        ICBleManager.shared().setHost(host);
        Robolectric.buildActivity(MainActivity.class).setup();
        // the home tab has also refreshed the token, so a later main screen refreshes with the new pair
        waitFor(() -> mac.equals(BaseApplication.INSTANCE.getMac()) && !account.getData().getToken().equals(SpHelper.getToken()));
        return mac;
    }

    private List<RoomBind> binds() {
        return db.bindDao().loadAccountBindDevices(uid).blockingFirst();
    }

    @Test
    public void newRopeIsBoundAtStartAndScanScreenBindsAnother() throws Exception {
        String first = startWithNewRope();
        assertEquals(first, binds().get(0).getMac());
        assertTrue(SpHelper.getMacList().contains(first));

        String second = mac();
        host.addPeripheral(new ICStubSkipRope(second, "ROPE2", ICSkipProtocol.ICSkipProtocolSt));
        DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class).setup().get();
        LinearLayout list = scan.findViewById(R.id.scanList);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("[ROPE2 (" + second + ")]", screenText(list));
        list.getChildAt(0).performClick();
        waitFor(scan::isFinishing);
        assertEquals(2, binds().size());
        assertEquals(second, binds().get(1).getMac());
        assertTrue(SpHelper.getMacList().contains(second));
    }

    @Test
    public void knownRopeIsReconnectedAtStartAndTheSdkLogIsOpened() throws Exception {
        String mac = startWithNewRope();
        assertEquals(ICDeviceManager.shared().getLogPath(), SpHelper.INSTANCE.getXLogPath());
        ICDeviceManager.shared().removeDevices(ropes);
        waitFor(() -> BaseApplication.INSTANCE.getMac().isEmpty());
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> mac.equals(BaseApplication.INSTANCE.getMac()));
        assertEquals(1, binds().size());
    }

    private SkipModeActivity openSession(Intent extras) {
        return Robolectric.buildActivity(SkipModeActivity.class,
                extras.setClass(app, SkipModeActivity.class).putExtra("mac", BaseApplication.INSTANCE.getMac())).setup().get();
    }

    private static String text(SkipModeActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private RoomSkip runSession(SkipModeActivity screen, int modeButton, String param, String outcome) throws Exception {
        if (modeButton != 0) screen.findViewById(modeButton).performClick();
        if (param != null) ((EditText) screen.findViewById(R.id.skipModeParam)).setText(param);
        screen.findViewById(R.id.skipModeStart).performClick();
        waitFor(() -> outcome.equals(text(screen, R.id.skipModeState)));
        List<RoomSkip> rows = db.skipDao().queryAllSkip(uid, SpHelper.getMsuid()).blockingFirst();
        return rows.get(rows.size() - 1);
    }

    @Test
    public void timedAndCountedSessionsAreSavedAndUploaded() throws Exception {
        String mac = startWithNewRope();
        SkipModeActivity screen = openSession(new Intent());
        RoomSkip timed = runSession(screen, R.id.skipModeTiming, "2", "Session saved");
        assertEquals(2, timed.getElapsed_time());
        assertEquals(6, timed.getSkip_count());
        assertEquals(mac, timed.getMac());
        assertEquals(0, timed.getSynchronize());
        assertEquals(binds().get(0).getDevice_id(), timed.getDevice_id());
        assertEquals("6", text(screen, R.id.skipModeCount));

        RoomSkip counted = runSession(screen, R.id.skipModeCounting, "9", "Session saved");
        assertEquals(9, counted.getSkip_count());
        assertEquals(3, counted.getElapsed_time());
        assertEquals(2, backend.skips(uid).size());
        assertTrue(backend.skips(uid).get(1).contains("\"skip_count\":9"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_repos).performClick();
        waitFor(() -> "15".equals(((TextView) main.findViewById(R.id.chartFragNum)).getText().toString()));

        backend.stop();
        RoomSkip offline = runSession(screen, 0, null, "Session kept, it will be uploaded later");
        assertEquals(1, offline.getSynchronize());
    }

    private RoomMetal medal(String id, int limitTime, int limitCount) {
        MetalCondition condition = new MetalCondition();
        condition.setId(id + "1");
        condition.setLimit_time(limitTime);
        condition.setLimit_count(limitCount);
        RoomMetal metal = new RoomMetal();
        metal.setMedal_id(id);
        metal.setClass_id("1");
        metal.getConditions().add(condition);
        return metal;
    }

    private RoomMetal serverMedal(String medalId) {
        UserService users = module.provideUserService(module.provideRetrofit(module.provideOkHttpClient()));
        List<RoomParentMetal> groups = users.getUserMedals(ParamHelper.INSTANCE.buildReqBody("{\"suid\":\"" + SpHelper.getMsuid() + "\"}")).blockingFirst().getData();
        for (RoomParentMetal group : groups) {
            for (RoomMetal m : group.getMedals()) if (m.getMedal_id().equals(medalId)) return m;
        }
        throw new AssertionError(medalId);
    }

    @Test
    public void medalChallengeIsWonOnlyWhenItsConditionIsMet() throws Exception {
        startWithNewRope();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, MedalFragment.Companion.instance()).commitNow();
        RecyclerView wall = main.findViewById(R.id.medal_rcy);
        waitFor(() -> wall.getAdapter() != null && wall.getAdapter().getItemCount() > 1);
        RoomMetal challenge = medal("101", 0, 6);
        challenge.setAdapterIndex(1);
        SkipModeActivity won = openSession(new Intent().putExtra("type", 9).putExtra("Metal", challenge));
        RoomSkip skip = runSession(won, 0, null, "Medal won!");
        assertEquals(6, skip.getSkip_count());
        assertEquals(1, serverMedal("101").getIscomplete());
        assertEquals(skip.getData_id(), serverMedal("101").getData_id());
        try (Cursor row = db.getOpenHelper().getReadableDatabase().query("SELECT iscomplete FROM room_metal WHERE medal_id = ?", new Object[]{"101"})) {
            assertTrue(row.moveToFirst());
            assertEquals(1, row.getInt(0));
        }
        assertEquals(1, ((RoomMetal) ((MedalAdapter) wall.getAdapter()).getItem(1).getMetal()).getIscomplete());

        SkipModeActivity lost = openSession(new Intent().putExtra("type", 9).putExtra("Metal", medal("102", 2, 100)));
        runSession(lost, 0, null, "Medal challenge failed");
        assertEquals(0, serverMedal("102").getIscomplete());
        assertEquals(2, backend.skips(uid).size());
    }

    @Test
    public void detailStartsOneMoreSessionWithTheConnectedRope() throws Exception {
        SpHelper.INSTANCE.putUser(GsonUtilsKt.toJson(DataUtil.INSTANCE.getDefaultFemaleInfo(false, "")));
        RoomSkip record = new RoomSkip();
        record.setData_id("nov14");
        record.setMode(1);
        record.setSetting(60);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, new Intent(app, DetailActivity.class)
                .putExtra("roomWeight", GsonUtilsKt.toJson(record)).putExtra("type", 6)).setup().get();
        BaseApplication.INSTANCE.setMac("C0:FF:EE:00:02:01");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));   // the button ignores taps closer than 200 ms to the last
        detail.findViewById(R.id.detailHistoryBtn).performClick();
        waitFor(() -> Shadows.shadowOf(detail).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(SkipModeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(8, next.getIntExtra("type", 0));
        assertEquals("C0:FF:EE:00:02:01", next.getStringExtra("mac"));
        SkipModeActivity again = Robolectric.buildActivity(SkipModeActivity.class, next).setup().get();
        assertEquals("60", text(again, R.id.skipModeParam));
        assertTrue(detail.isFinishing());
    }
}
