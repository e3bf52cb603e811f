package com.galvilio.skipJoy.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galvilio.skipJoy.AppTestBase;
import com.galvilio.skipJoy.R;
import com.galvilio.skipJoy.di.AppModule;
import com.galvilio.skipJoy.http.service.UserService;
import com.galvilio.skipJoy.ui.MainActivity;
import com.galvilio.skipJoy.ui.forget.ResetPswActivity;
import com.galvilio.skipJoy.ui.register.RegisterActivity;
import com.galvilio.skipJoy.ui.userinfo.UserInfoActivity;
import com.galvilio.skipJoy.utils.ParamHelper;
import com.galvilio.skipJoy.utils.SpHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Registering, logging in and resetting a password, against the backend stand-in. */
public class LoginFlowTest extends AppTestBase {
    private static final String EMAIL = "ann@example.com";

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Sets a password through the code form of RegisterActivity or ResetPswActivity. */
    private void setPassword(Class<? extends ResetPswActivity> screen, String password) throws Exception {
        ResetPswActivity form = Robolectric.buildActivity(screen).setup().get();
        type(form, R.id.resetEmailEt, EMAIL);
        form.findViewById(R.id.resetGetCodeBtn).performClick();
        waitFor(() -> backend.lastVerCode(EMAIL) != null
                && app.getString(R.string.ver_code_sent).equals(ShadowToast.getTextOfLatestToast()));
        type(form, R.id.resetCodeEt, backend.lastVerCode(EMAIL));
        type(form, R.id.resetPswEt, password);
        type(form, R.id.resetPswConfirmEt, password);
        form.findViewById(R.id.resetBtn).performClick();
        waitFor(form::isFinishing);
    }

    private LoginActivity logIn(String email, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.loginEmailEt, email);
        type(login, R.id.loginPswEt, password);
        login.findViewById(R.id.cb_agreement_2).setSelected(true);
        ShadowToast.reset();
        login.findViewById(R.id.loginBtn).performClick();
        return login;
    }

    private void expectToast(int message) throws Exception {
        String text = app.getString(message);
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerThenLogIn() throws Exception {
        setPassword(RegisterActivity.class, "secret1");

        logIn("", "secret1");
        expectToast(R.string.err_email_empty);
        logIn(EMAIL, "wrong12");
        expectToast(R.string.err_psw_wrong);

        LoginActivity login = logIn(EMAIL, "secret1");
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0));
        assertNotNull(SpHelper.getToken());

        AppModule module = new AppModule(app);
        UserService users = module.provideUserService(module.provideRetrofit(module.provideOkHttpClient()));
        String sub = "{\"nickname\":\"Ann\",\"sex\":1,\"birthday\":\"1990-01-01\",\"height\":170,\"weight\":60,\"people_type\":0,\"photo\":\"\"}";
        assertEquals("0", users.addsub(ParamHelper.INSTANCE.buildReqBody(sub)).blockingFirst().getCode());

        login = logIn(EMAIL, "secret1");
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SpHelper.hasUser());
    }

    @Test
    public void loginNeedsTheAgreement() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.loginEmailEt, EMAIL);
        type(login, R.id.loginPswEt, "secret1");
        login.findViewById(R.id.loginBtn).performClick();
        expectToast(R.string.err_agreement);
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() throws Exception {
        setPassword(RegisterActivity.class, "secret1");
        setPassword(ResetPswActivity.class, "better2");

        logIn(EMAIL, "secret1");
        expectToast(R.string.err_psw_wrong);
        LoginActivity login = logIn(EMAIL, "better2");
        waitFor(login::isFinishing);
    }
}
