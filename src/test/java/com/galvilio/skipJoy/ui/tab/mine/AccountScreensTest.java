package com.galvilio.skipJoy.ui.tab.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvilio.skipJoy.AppTestBase;
import com.galvilio.skipJoy.R;
import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.di.AppModule;
import com.galvilio.skipJoy.entity.LoginResp;
import com.galvilio.skipJoy.http.service.LoginService;
import com.galvilio.skipJoy.http.service.UserService;
import com.galvilio.skipJoy.standin.BackendStandIn;
import com.galvilio.skipJoy.ui.SplashActivity;
import com.galvilio.skipJoy.ui.del.AccountDelActivity;
import com.galvilio.skipJoy.ui.modify.PswModifyActivity;
import com.galvilio.skipJoy.ui.tab.mine.account.AccountMgrFragment;
import com.galvilio.skipJoy.utils.GsonUtils;
import com.galvilio.skipJoy.utils.ParamHelper;
import com.galvilio.skipJoy.utils.SpHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The account screens: change the password, log out, delete the account. */
public class AccountScreensTest extends AppTestBase {
    private static final String EMAIL = "ada@example.com";

    private LoginService login;
    private UserService service;

    /** The password as the app sends it. */
    private static String hash(String psw) {
        return ParamHelper.INSTANCE.MD5(ParamHelper.INSTANCE.MD5(psw + "hx").toUpperCase()).toUpperCase();
    }

    /** Registers with the password "secret1" as the app does and keeps the account as login does. */
    private void logIn() {
        AppModule module = new AppModule(app);
        login = module.provideLoginService(module.provideRetrofit(module.provideOkHttpClient()));
        service = module.provideUserService(module.provideRetrofit(module.provideOkHttpClient()));
        String token = login.getVerCode(ParamHelper.INSTANCE.buildReqBody("{\"email\":\"" + EMAIL + "\"}")).blockingFirst().getData().getVerify_token();
        BaseResponse<LoginResp> account = login.register(ParamHelper.INSTANCE.buildReqBody("{\"email\":\"" + EMAIL + "\",\"password\":\"" + hash("secret1")
                + "\",\"code\":\"" + backend.lastVerCode(EMAIL) + "\",\"verify_token\":\"" + token + "\"}")).blockingFirst();
        SpHelper.INSTANCE.putToken(account.getData().getToken());
        SpHelper.INSTANCE.putUid(account.getData().getAccount().getUid());
        SpHelper.INSTANCE.putAccount(GsonUtils.INSTANCE.toJson(account.getData().getAccount()));
        SpHelper.INSTANCE.putUser("{\"nickname\":\"Ada\"}");
    }

    private String loginCode(String psw) {
        return login.login(ParamHelper.INSTANCE.buildReqBody("{\"email\":\"" + EMAIL + "\",\"password\":\"" + hash(psw) + "\"}")).blockingFirst().getCode();
    }

    private static void type(AppCompatActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void passwordChangedWithTheCurrentOne() throws Exception {
        logIn();
        PswModifyActivity screen = Robolectric.buildActivity(PswModifyActivity.class).setup().get();
        type(screen, R.id.modifyOldPswEt, "secret1");
        type(screen, R.id.modifyPswEt, "secret2");
        type(screen, R.id.modifyPswConfirmEt, "other22");
        screen.findViewById(R.id.modifyBtn).performClick();
        waitFor(() -> "The passwords do not match.".equals(ShadowToast.getTextOfLatestToast()));

        type(screen, R.id.modifyOldPswEt, "wrong11");
        type(screen, R.id.modifyPswConfirmEt, "secret2");
        screen.findViewById(R.id.modifyBtn).performClick();
        waitFor(() -> "The password is wrong.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", loginCode("secret1"));

        type(screen, R.id.modifyOldPswEt, "secret1");
        screen.findViewById(R.id.modifyBtn).performClick();
        waitFor(screen::isFinishing);
        assertEquals("0", loginCode("secret2"));
        assertEquals(String.valueOf(BackendStandIn.PSW_WRONG), loginCode("secret1"));
    }

    @Test
    public void logOutClearsTheUserAndTheServerSession() throws Exception {
        logIn();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AccountMgrFragment()).commitNow();
        waitFor(() -> screenText(host).equals("[Change password][Delete account][Log out]"));
        host.findViewById(R.id.accountLogout).performClick();
        waitFor(host::isFinishing);
        assertEquals(SplashActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SpHelper.getUid());
        assertEquals("", SpHelper.getUser());
        assertEquals("", SpHelper.getAccount());
        assertEquals(String.valueOf(BackendStandIn.TOKEN_INVALID), service.getBindList(ParamHelper.INSTANCE.buildReqBody("")).blockingFirst().getCode());
    }

    @Test
    public void accountDeletedOnlyWithTheRightPassword() throws Exception {
        logIn();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AccountMgrFragment()).commitNow();
        RecyclerView rows = host.findViewById(R.id.accountRcy);
        waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).performClick();
        assertEquals(PswModifyActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        rows.getChildAt(1).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(AccountDelActivity.class.getName(), opened.getComponent().getClassName());
        AccountDelActivity screen = Robolectric.buildActivity(AccountDelActivity.class, opened).setup().get();

        type(screen, R.id.delPswEt, "wrong11");
        screen.findViewById(R.id.delBtn).performClick();
        waitFor(() -> "The password is wrong.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("0", loginCode("secret1"));

        type(screen, R.id.delPswEt, "secret1");
        screen.findViewById(R.id.delBtn).performClick();
        waitFor(screen::isFinishing);
        assertEquals(String.valueOf(BackendStandIn.ACCOUNT_NOT_EXIST), loginCode("secret1"));
        assertEquals("", SpHelper.getUid());
        assertTrue(shadowOf(screen).getNextStartedActivity().getComponent().getClassName().endsWith("SplashActivity"));
    }
}
