/*
 * Registers an account through LoginService and stores its token and uid, then drives
 * UserInfoActivity twice. Mode 2 carries the new account and creates a profile, after which the
 * screen starts DeviceHelperActivity. Mode 4 carries the saved user and edits it. After each save
 * the test reads the backend's user list for the email and checks it.
 */
package com.galvilio.skipJoy.ui.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.galvilio.skipJoy.AppTestBase;
import com.galvilio.skipJoy.R;
import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.di.AppModule;
import com.galvilio.skipJoy.entity.LoginResp;
import com.galvilio.skipJoy.entity.room.RoomUser;
import com.galvilio.skipJoy.utils.GsonUtils;
import com.galvilio.skipJoy.utils.ParamHelper;
import com.galvilio.skipJoy.utils.SpHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Creating and editing a sub-user's profile, saved on the backend stand-in. */
public class UserInfoActivityTest extends AppTestBase {
    /**
     * Used both for registration and for looking up the saved users on the backend.
     */
    private static final String EMAIL = "bob@example.com";

    /**
     * Fills in the nickname, picks male and presses the button. It returns only once the screen is
     * finishing, so the save has been handled before the caller asserts.
     */
    private UserInfoActivity save(Intent intent, String nickname) throws Exception {
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.userInfoNickEt)).setText(nickname);
        screen.findViewById(R.id.userInfoMale).performClick();
        screen.findViewById(R.id.userInfoBtn).performClick();
        waitFor(screen::isFinishing);
        return screen;
    }

    @Test
    public void createThenEditAProfile() throws Exception {
        AppModule module = new AppModule(app);
        String code = "{\"email\":\"" + EMAIL + "\"}";
        String token = module.provideLoginService(module.provideRetrofit(module.provideOkHttpClient()))
                .getVerCode(ParamHelper.INSTANCE.buildReqBody(code)).blockingFirst().getData().getVerify_token();
        BaseResponse<LoginResp> account = module.provideLoginService(module.provideRetrofit(module.provideOkHttpClient()))
                .register(ParamHelper.INSTANCE.buildReqBody("{\"email\":\"" + EMAIL + "\",\"password\":\"P\",\"code\":\""
                        + backend.lastVerCode(EMAIL) + "\",\"verify_token\":\"" + token + "\"}")).blockingFirst();
        SpHelper.INSTANCE.putToken(account.getData().getToken());
        SpHelper.INSTANCE.putUid(account.getData().getAccount().getUid());

        Intent afterLogin = new Intent(app, UserInfoActivity.class).putExtra("type", 2).putExtra("valueAccount", account.getData().getAccount());
        UserInfoActivity created = save(afterLogin, "Bob");
        // After the profile is first created, the next screen is DeviceHelperActivity.
        assertEquals(DeviceHelperActivity.class.getName(), shadowOf(created).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, backend.users(EMAIL).size());
        RoomUser bob = GsonUtils.INSTANCE.fromJson(backend.users(EMAIL).get(0), RoomUser.class);
        assertEquals("Bob", bob.getNickname());
        // Choosing userInfoMale stores sex 0.
        assertEquals(0, bob.getSex());

        // The user decoded above, with its suid, is passed as i_user for the edit.
        save(new Intent(app, UserInfoActivity.class).putExtra("type", 4).putExtra("i_user", bob), "Bobby");
        RoomUser edited = GsonUtils.INSTANCE.fromJson(backend.users(EMAIL).get(0), RoomUser.class);
        assertEquals("Bobby", edited.getNickname());
        assertEquals(bob.getSuid(), edited.getSuid());
        // Along with the unchanged suid, this shows that the edit replaced the stored user instead
        // of adding a second one.
        assertTrue(backend.users(EMAIL).size() == 1);
    }
}
