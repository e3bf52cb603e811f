package com.galvilio.skipJoy.ui.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvilio.skipJoy.AppTestBase;
import com.galvilio.skipJoy.R;
import com.galvilio.skipJoy.base.BaseApplication;
import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.di.AppModule;
import com.galvilio.skipJoy.entity.LoginResp;
import com.galvilio.skipJoy.entity.room.RoomMetal;
import com.galvilio.skipJoy.entity.room.RoomSkip;
import com.galvilio.skipJoy.entity.room.RoomTranslate;
import com.galvilio.skipJoy.http.service.LoginService;
import com.galvilio.skipJoy.ui.MainActivity;
import com.galvilio.skipJoy.ui.share.ShareActivity;
import com.galvilio.skipJoy.ui.tab.madal.MedalFragment;
import com.galvilio.skipJoy.utils.ParamHelper;
import com.galvilio.skipJoy.utils.SpHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;

/** The main screen: its tabs, the home tab's sync of records made offline, the data tab, the medal wall. */
public class MainScreenTest extends AppTestBase {
    private static final String EMAIL = "eve@example.com";

    private DataBase db;
    private String uid;

    private void logIn() {
        AppModule module = new AppModule(app);
        LoginService login = module.provideLoginService(module.provideRetrofit(module.provideOkHttpClient()));
        String token = login.getVerCode(ParamHelper.INSTANCE.buildReqBody("{\"email\":\"" + EMAIL + "\"}")).blockingFirst().getData().getVerify_token();
        BaseResponse<LoginResp> account = login.register(ParamHelper.INSTANCE.buildReqBody("{\"email\":\"" + EMAIL + "\",\"password\":\"P\",\"code\":\""
                + backend.lastVerCode(EMAIL) + "\",\"verify_token\":\"" + token + "\"}")).blockingFirst();
        SpHelper.INSTANCE.putToken(account.getData().getToken());
        SpHelper.INSTANCE.putRefreashToken(account.getData().getRefresh_token());
        uid = account.getData().getAccount().getUid();
        SpHelper.INSTANCE.putUid(uid);
        db = module.provideUserDatabase(app);
    }

    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void tabsSwitchWithTranslatedTitles() throws Exception {
        logIn();
        db.transDao().insertList(Collections.singletonList(new RoomTranslate(0, SpHelper.getLanguage(), "data", "Stats")));
        MainActivity main = open();
        BottomNavigationView nav = main.findViewById(R.id.mBottomNavigation);
        ViewPager pager = main.findViewById(R.id.mViewPager);
        waitFor(() -> "Stats".equals(String.valueOf(nav.getMenu().getItem(1).getTitle())));
        assertEquals("Home", nav.getMenu().getItem(0).getTitle().toString());
        assertEquals("Me", nav.getMenu().getItem(2).getTitle().toString());
        main.findViewById(R.id.nav_repos).performClick();
        waitFor(() -> pager.getCurrentItem() == 1);
        main.findViewById(R.id.nav_profile).performClick();
        waitFor(() -> pager.getCurrentItem() == 2);
        main.findViewById(R.id.nav_home).performClick();
        waitFor(() -> pager.getCurrentItem() == 0 && nav.getMenu().getItem(0).isChecked());
    }

    @Test
    public void homeTabUploadsOfflineRecordsAfterRefreshingTheToken() throws Exception {
        logIn();
        String oldToken = SpHelper.getToken();
        RoomSkip offline = new RoomSkip();
        offline.setUid(uid);
        offline.setSuid(SpHelper.getMsuid());
        offline.setData_id("offline-1");
        offline.setMeasured_time(1700000000);
        offline.setSkip_count(321);
        offline.setSynchronize(1);
        db.skipDao().insert(offline);

        open();
        waitFor(() -> backend.skips(uid).size() == 1 && db.skipDao().queryByDataId("offline-1").getSynchronize() == 0);
        assertTrue(backend.skips(uid).get(0).contains("\"skip_count\":321"));
        assertNotEquals(oldToken, SpHelper.getToken());
    }

    private RoomSkip record(String dataId, int time, int count) {
        RoomSkip skip = new RoomSkip();
        skip.setUid(uid);
        skip.setSuid(SpHelper.getMsuid());
        skip.setData_id(dataId);
        skip.setMeasured_time(time);
        skip.setSkip_count(count);
        skip.setElapsed_time(count / 2);
        skip.setCalories_burned(count / 10.0);
        skip.setSynchronize(1);
        db.skipDao().insert(skip);
        return skip;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Opens the data tab once the home tab has uploaded the stored records. */
    private MainActivity openDataTab(int uploaded) throws Exception {
        MainActivity main = open();
        waitFor(() -> backend.skips(uid).size() == uploaded);
        main.findViewById(R.id.nav_repos).performClick();
        return main;
    }

    @Test
    public void dataTabShowsAnEmptyStateWithoutRecords() throws Exception {
        logIn();
        MainActivity main = openDataTab(0);
        waitFor(() -> main.findViewById(R.id.tv_no_data).isShown());
        assertEquals("No data", text(main, R.id.tv_no_data));
        assertEquals("- -", text(main, R.id.chartFragNum));
    }

    @Test
    public void dataTabTotalsTheLatestDayWeekMonthAndYear() throws Exception {
        logIn();
        record("may", 1683720000, 400);      // 2023-05-10
        record("nov2", 1698926400, 300);     // 2023-11-02
        record("nov13", 1699876800, 100);    // Monday 2023-11-13
        record("nov14", 1699963200, 200);    // Tuesday 2023-11-14
        MainActivity main = openDataTab(4);
        waitFor(() -> "200".equals(text(main, R.id.chartFragNum)));
        assertEquals("1 sessions", text(main, R.id.chartFragCountTitle));
        assertEquals("20.0 kcal", text(main, R.id.chartFragKCalTitle));
        main.findViewById(R.id.rbt_week).performClick();
        assertEquals("300", text(main, R.id.chartFragNum));
        main.findViewById(R.id.rbt_month).performClick();
        assertEquals("600", text(main, R.id.chartFragNum));
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.charFragRcy)).getAdapter().getItemCount());
        main.findViewById(R.id.rbt_year).performClick();
        assertEquals("1000", text(main, R.id.chartFragNum));
        assertEquals("4 sessions", text(main, R.id.chartFragCountTitle));
    }

    @Test
    public void dataTabDeletesARecordOnTheServerAndLocally() throws Exception {
        logIn();
        record("nov13", 1699876800, 100);
        record("nov14", 1699963200, 200);
        MainActivity main = openDataTab(2);
        RecyclerView list = main.findViewById(R.id.charFragRcy);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null && "200".equals(text(main, R.id.chartFragNum)));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chartBtnDelete).performClick();
        waitFor(() -> "100".equals(text(main, R.id.chartFragNum)));
        assertNull(db.skipDao().queryByDataId("nov14"));
        assertEquals(1, backend.skips(uid).size());
        assertTrue(backend.skips(uid).get(0).contains("nov13"));
    }

    @Test
    public void dataTabOpensARecordInDetail() throws Exception {
        logIn();
        record("nov14", 1699963200, 200);
        MainActivity main = openDataTab(1);
        RecyclerView list = main.findViewById(R.id.charFragRcy);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chartItemDisplayRoot).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("com.galvilio.skipJoy.ui.share.DetailActivity", detail.getComponent().getClassName());
        assertEquals(6, detail.getIntExtra("type", 0));
        assertTrue(detail.getStringExtra("roomWeight").contains("\"data_id\":\"nov14\""));
    }

    /** The medal wall of the stand-in's two medal groups, hosted by the main screen. */
    private RecyclerView openMedalWall(MainActivity main) throws Exception {
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, MedalFragment.Companion.instance()).commitNow();
        RecyclerView wall = main.findViewById(R.id.medal_rcy);
        waitFor(() -> wall.getAdapter() != null && wall.findViewHolderForAdapterPosition(5) != null);
        return wall;
    }

    @Test
    public void medalWallListsGroupsAndAsksForThePreviousMedal() throws Exception {
        logIn();
        MainActivity main = open();
        RecyclerView wall = openMedalWall(main);
        assertEquals(6, wall.getAdapter().getItemCount());
        assertEquals("[Skip count]", screenText(wall.findViewHolderForAdapterPosition(0).itemView));
        assertEquals("[1000 skips]", screenText(wall.findViewHolderForAdapterPosition(2).itemView));
        assertEquals("[Endurance]", screenText(wall.findViewHolderForAdapterPosition(3).itemView));
        wall.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("Win the previous medal first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void medalChallengeWithARopeConnectedOpensTheSkipScreen() throws Exception {
        logIn();
        MainActivity main = open();
        RecyclerView wall = openMedalWall(main);
        BaseApplication.INSTANCE.setMac("AA:BB:CC:DD:EE:01");
        wall.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent skip = shadowOf(main).getNextStartedActivity();
        assertEquals("com.galvilio.skipJoy.ui.mode.free.SkipModeActivity", skip.getComponent().getClassName());
        assertEquals("AA:BB:CC:DD:EE:01", skip.getStringExtra("mac"));
        assertEquals(9, skip.getIntExtra("type", 0));
        assertEquals("101", ((RoomMetal) skip.getSerializableExtra("Metal")).getMedal_id());
        assertEquals(1, ((RoomMetal) skip.getSerializableExtra("Metal")).getAdapterIndex());
    }

    @Test
    public void shareScreenReturnsARecordPictureToShare() throws Exception {
        RoomSkip skip = new RoomSkip();
        skip.setData_id("nov14");
        skip.setSkip_count(200);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, new Intent(app, ShareActivity.class).putExtra("value", skip)).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        Uri picture = shadowOf(share).getResultIntent().getParcelableExtra("value");
        assertEquals(ShareActivity.AUTHORITY, picture.getAuthority());
        assertEquals("/share/skip_nov14.png", picture.getPath());
        try (InputStream in = new FileInputStream(new File(app.getCacheDir(), "share/skip_nov14.png"))) {
            byte[] head = new byte[4];
            assertEquals(4, in.read(head));
            assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
        }
    }
}
