/*
 * Runs the profile ("mine") tab of MainActivity and the language screen under Robolectric. Each
 * tab test first calls logIn, which registers an account through the app's own LoginService,
 * stores the tokens, uid and a user named "Mia" in SpHelper, and inserts three bound ropes into
 * the Room database. openTab then clicks the profile tab and waits until the list is filled and
 * the stored token has changed. rowText lays the list out so that a holder exists for the row
 * being read. The language test accepts the splash dialog, picks Deutsch while System.exit is
 * turned into an exception, then checks the stored language and the texts of a new splash.
 */
package com.galvilio.skipJoy.ui.tab.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.galvilio.skipJoy.AppTestBase;
import com.galvilio.skipJoy.R;
import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.di.AppModule;
import com.galvilio.skipJoy.entity.LoginResp;
import com.galvilio.skipJoy.entity.SystemMenu;
import com.galvilio.skipJoy.entity.room.RoomBind;
import com.galvilio.skipJoy.entity.room.RoomUser;
import com.galvilio.skipJoy.http.service.LoginService;
import com.galvilio.skipJoy.ui.LanguageActivity;
import com.galvilio.skipJoy.ui.MainActivity;
import com.galvilio.skipJoy.ui.SplashActivity;
import com.galvilio.skipJoy.utils.DataUtil;
import com.galvilio.skipJoy.utils.GsonUtilsKt;
import com.galvilio.skipJoy.utils.ParamHelper;
import com.galvilio.skipJoy.utils.SpHelper;
import com.galvilio.skipJoy.utils.StringUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The "mine" tab of the main screen and the language switch it opens. */
public class MineTabTest extends AppTestBase {
    /**
     * Account uid from registration; logIn also uses it as the owner of the bound rope rows.
     */
    private String uid;
    /**
     * Token returned by register; openTab waits until SpHelper holds a different one.
     */
    private String firstToken;

    private void logIn(String email) {
        AppModule module = new AppModule(app);
        LoginService login = module.provideLoginService(module.provideRetrofit(module.provideOkHttpClient()));
        // The verify_token from the code request must go back with the code that
        // backend.lastVerCode reports for the same email, or register is not given both.
        String token = login.getVerCode(ParamHelper.INSTANCE.buildReqBody("{\"email\":\"" + email + "\"}")).blockingFirst().getData().getVerify_token();
        BaseResponse<LoginResp> account = login.register(ParamHelper.INSTANCE.buildReqBody("{\"email\":\"" + email + "\",\"password\":\"P\",\"code\":\""
                + backend.lastVerCode(email) + "\",\"verify_token\":\"" + token + "\"}")).blockingFirst();
        firstToken = account.getData().getToken();
        SpHelper.INSTANCE.putToken(firstToken);
        SpHelper.INSTANCE.putRefreashToken(account.getData().getRefresh_token());
        uid = account.getData().getAccount().getUid();
        SpHelper.INSTANCE.putUid(uid);
        RoomUser user = DataUtil.INSTANCE.getDefaultFemaleInfo(false, "");
        user.setNickname("Mia");
        SpHelper.INSTANCE.putUser(GsonUtilsKt.toJson(user));
        List<RoomBind> binds = new ArrayList<>();
        // Rows d1 to d3, named "Rope 1" to "Rope 3", with MACs ending 01 to 03. The first test
        // reads Rope 1 at position 2 and Rope 3 at position 4 once the list is expanded.
        for (int i = 1; i <= 3; i++) binds.add(new RoomBind(0, "d" + i, uid, "Rope " + i, "", "", "", "", 0, 0, 0, "C0:FF:EE:00:03:0" + i));
        module.provideUserDatabase(app).bindDao().insertList(binds);
    }

    /** Opens the main screen on the mine tab and waits until the bound devices are listed. */
    private RecyclerView openTab(MainActivity main) throws Exception {
        main.findViewById(R.id.nav_profile).performClick();
        RecyclerView list = main.findViewById(R.id.mine_rcy);
        // the home tab's token refresh has come back too, so no call of it meets a later logout
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemViewType(2) == 9 && !firstToken.equals(SpHelper.getToken()));
        return list;
    }

    /**
     * Returns the row's text in screenText's "[a][b]" form.
     */
    private static String rowText(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so the list
        // is scrolled, measured and laid out at 480x800 before the holder is read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return screenText(list.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void tabShowsTheUserAndTwoDevicesThenAllAndOpensEachMenuEntry() throws Exception {
        logIn("mia@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = openTab(main);
        MineAdapter adapter = (MineAdapter) list.getAdapter();
        assertEquals("[Mia]", rowText(list, 0));
        assertEquals("[Rope 1][C0:FF:EE:00:03:01][Delete]", rowText(list, 2));
        // Position 4 starts as a type-16 row rather than a third rope, so only two ropes show
        // before expanding.
        assertEquals(16, adapter.getItemViewType(4));
        // Called only for the layout, so that position 4 has a holder to click.
        rowText(list, 4);
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv_expand).performClick();
        // After tv_expand, Rope 2 sits at position 3 and Rope 3 takes position 4.
        assertEquals("[Rope 3][C0:FF:EE:00:03:03][Delete]", rowText(list, 4));

        List<String> opened = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Only type-18 rows are menu entries; the other rows are skipped.
            if (adapter.getItemViewType(i) != 18) continue;
            rowText(list, i);
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            // getNextStartedActivity returns the intent and drops it, so each click's intent is
            // read once. getShortClassName is relative to the app package, hence the leading dot.
            opened.add(((SystemMenu) adapter.getItem(i)).getId() + " " + shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
        }
        // The order follows the adapter's rows, not the ids: 12 and 10 come after 6. Three entries
        // open WebViewActivity.
        assertEquals(Arrays.asList("3 .ui.userinfo.UserInfoActivity", "4 .ui.modify.PswModifyActivity", "5 .ui.del.AccountDelActivity",
                "6 .ui.WebViewActivity", "12 .ui.WebViewActivity", "10 .ui.WebViewActivity", "11 .ui.userinfo.DeviceHelperActivity",
                "7 .ui.LanguageActivity", "8 .ui.feedback.FeedBackActivity", "9 .ui.about.AboutActivity"), opened);
    }

    @Test
    public void logOutFromTheTabReturnsToTheSplash() throws Exception {
        logIn("leo@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = openTab(main);
        // The logout button is in the last row.
        int last = list.getAdapter().getItemCount() - 1;
        rowText(list, last);
        list.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.btn_logout).performClick();
        waitFor(main::isFinishing);
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Logging out leaves an empty uid in SpHelper.
        assertEquals("", SpHelper.getUid());
    }

    @Test
    public void switchingTheLanguageRelaunchesTheAppInIt() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView login = splash.findViewById(R.id.splashLogin);
        // The splash shows a MaterialDialog; its positive button must be pressed before the "Sign
        // in" label appears.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        waitFor(() -> "Sign in".contentEquals(login.getText()));

        LanguageActivity languages = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = languages.findViewById(R.id.languageRcy);
        // English is at position 0 and Deutsch at position 1, the row clicked below.
        assertEquals("[English][Deutsch]", screenText(list));
        // the app relaunches itself and ends its process: the test keeps the JVM
        SecurityManager keep = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
            // An empty checkPermission lets every other check pass, including the
            // setSecurityManager call in the finally block that puts the saved manager back.
            @Override public void checkPermission(Permission perm) { }
        });
        try {
            // The exit happens inside the click itself, so assertThrows catches it; the message
            // shows that the status was 0.
            SecurityException exit = assertThrows(SecurityException.class, () -> list.findViewHolderForAdapterPosition(1).itemView.performClick());
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(keep);
        }
        // The choice is stored before the process would have ended.
        assertEquals("de", SpHelper.getLanguage());
        // the relaunched app reads its texts from the chosen language's stored translations
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> "Anmelden".equals(StringUtil.getDisString("login", again, R.string.login)));
    }
}
