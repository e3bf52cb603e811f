package com.galvilio.skipJoy.ui.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.galvilio.skipJoy.AppTestBase;
import com.galvilio.skipJoy.R;
import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.di.AppModule;
import com.galvilio.skipJoy.entity.LoginResp;
import com.galvilio.skipJoy.entity.room.RoomSkip;
import com.galvilio.skipJoy.entity.room.RoomTranslate;
import com.galvilio.skipJoy.http.service.LoginService;
import com.galvilio.skipJoy.ui.MainActivity;
import com.galvilio.skipJoy.utils.ParamHelper;
import com.galvilio.skipJoy.utils.SpHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

/** The main screen: its tabs, and the home tab's sync of records made offline. */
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
}
