package com.galvilio.skipJoy.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.galvilio.skipJoy.AppTestBase;
import com.galvilio.skipJoy.R;
import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.di.AppModule;
import com.galvilio.skipJoy.entity.LoginResp;
import com.galvilio.skipJoy.entity.room.RoomGroup;
import com.galvilio.skipJoy.entity.room.RoomSkip;
import com.galvilio.skipJoy.entity.room.RoomUser;
import com.galvilio.skipJoy.http.service.LoginService;
import com.galvilio.skipJoy.http.service.UserService;
import com.galvilio.skipJoy.ui.group.create.GroupCreateActivity;
import com.galvilio.skipJoy.ui.group.member.GroupMemberActivity;
import com.galvilio.skipJoy.ui.group.setting.GroupSettingActivity;
import com.galvilio.skipJoy.ui.group.transfer.GroupTransferActivity;
import com.galvilio.skipJoy.ui.tab.test.ClassTestFragment;
import com.galvilio.skipJoy.utils.GsonUtils;
import com.galvilio.skipJoy.utils.ParamHelper;
import com.galvilio.skipJoy.utils.SpHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Group screens: create, members, leadership transfer, disband, class test results. */
public class GroupScreensTest extends AppTestBase {
    private static final String EMAIL = "tom@example.com";

    private DataBase db;
    private UserService service;
    private String uid;

    /** Registers, adds two sub-users on the backend and keeps them in the database as login does. */
    private List<RoomUser> logInWithUsers() {
        AppModule module = new AppModule(app);
        LoginService login = module.provideLoginService(module.provideRetrofit(module.provideOkHttpClient()));
        service = module.provideUserService(module.provideRetrofit(module.provideOkHttpClient()));
        String token = login.getVerCode(ParamHelper.INSTANCE.buildReqBody("{\"email\":\"" + EMAIL + "\"}")).blockingFirst().getData().getVerify_token();
        BaseResponse<LoginResp> account = login.register(ParamHelper.INSTANCE.buildReqBody("{\"email\":\"" + EMAIL + "\",\"password\":\"P\",\"code\":\""
                + backend.lastVerCode(EMAIL) + "\",\"verify_token\":\"" + token + "\"}")).blockingFirst();
        SpHelper.INSTANCE.putToken(account.getData().getToken());
        uid = account.getData().getAccount().getUid();
        SpHelper.INSTANCE.putUid(uid);
        db = module.provideUserDatabase(app);
        for (String name : new String[]{"Ann", "Ben"}) {
            service.addsub(ParamHelper.INSTANCE.buildReqBody("{\"nickname\":\"" + name + "\"}")).blockingFirst();
        }
        List<RoomUser> users = new ArrayList<>();
        for (String json : backend.users(EMAIL)) users.add(GsonUtils.INSTANCE.fromJson(json, RoomUser.class));
        db.userReposDao().insertUsers(users);
        return users;
    }

    private RoomGroup createGroup() {
        RoomGroup group = service.groupCreate(ParamHelper.INSTANCE.buildReqBody("{\"name\":\"Class 3\",\"introduction\":\"Mornings\"}")).blockingFirst().getData();
        group.setData_id(group.getId());
        db.groupDao().insert(group);
        return group;
    }

    @SuppressWarnings("unchecked")
    private static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The rows of a list, laid out. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }


    @Test
    public void createdGroupShowsInSettings() throws Exception {
        logInWithUsers();
        GroupSettingActivity settings = Robolectric.buildActivity(GroupSettingActivity.class).setup().get();
        settings.findViewById(R.id.group_add).performClick();
        GroupCreateActivity create = next(settings, GroupCreateActivity.class);
        ((EditText) create.findViewById(R.id.group_create_name)).setText("Class 3");
        ((EditText) create.findViewById(R.id.group_create_intro)).setText("Mornings");
        create.findViewById(R.id.group_create_btn).performClick();
        waitFor(create::isFinishing);
        assertEquals(1, backend.groups(uid).size());
        GroupSettingActivity shown = next(create, GroupSettingActivity.class);
        waitFor(() -> screenText(shown).contains("[Class 3][Mornings]"));
    }

    @Test
    public void membersAddedAndRemovedThenLeadershipTransferred() throws Exception {
        List<RoomUser> users = logInWithUsers();
        RoomGroup group = createGroup();
        GroupSettingActivity settings = Robolectric.buildActivity(GroupSettingActivity.class).setup().get();
        waitFor(() -> screenText(settings).contains("Class 3"));
        settings.findViewById(R.id.group_meb_manager_root).performClick();
        GroupMemberActivity members = next(settings, GroupMemberActivity.class);
        RecyclerView list = members.findViewById(R.id.rcy_group_member);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        row(list, 0).findViewById(R.id.group_member_btn).performClick();
        waitFor(() -> screenText(row(list, 0)).contains("[Remove]"));
        row(list, 1).findViewById(R.id.group_member_btn).performClick();
        waitFor(() -> screenText(row(list, 1)).contains("[Remove]"));
        row(list, 1).findViewById(R.id.group_member_btn).performClick();
        waitFor(() -> screenText(row(list, 1)).contains("[Add]"));
        assertTrue(backend.users(EMAIL).get(0).contains("\"group_id\":\"" + group.getId() + "\""));
        assertTrue(backend.users(EMAIL).get(1).contains("\"group_id\":\"\""));

        settings.findViewById(R.id.group_transfer).performClick();
        GroupTransferActivity transfer = next(settings, GroupTransferActivity.class);
        RecyclerView candidates = transfer.findViewById(R.id.rcy_group_transfer);
        waitFor(() -> candidates.getAdapter().getItemCount() == 2);
        row(candidates, 1).performClick();
        transfer.findViewById(R.id.group_transfer_btn).performClick();
        waitFor(transfer::isFinishing);
        assertTrue(backend.groups(uid).get(0).contains("\"leader\":" + users.get(0).getId()));
    }

    @Test
    public void disbandNeedsTheRightPassword() throws Exception {
        logInWithUsers();
        createGroup();
        GroupSettingActivity settings = Robolectric.buildActivity(GroupSettingActivity.class).setup().get();
        waitFor(() -> screenText(settings).contains("Class 3"));
        settings.findViewById(R.id.group_disband).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertFalse(DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).isEnabled());

        DialogInputExtKt.getInputField(dialog).setText("wrong");
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(1, backend.groups(uid).size());
        assertFalse(settings.isFinishing());

        settings.findViewById(R.id.group_disband).performClick();
        MaterialDialog again = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogInputExtKt.getInputField(again).setText("P");
        DialogActionExtKt.getActionButton(again, WhichButton.POSITIVE).performClick();
        waitFor(settings::isFinishing);
        assertEquals(0, backend.groups(uid).size());
        assertTrue(db.groupDao().queryGroup(uid).isEmpty());
    }

    @Test
    public void classTestResultsShowEachMembersLatestCount() throws Exception {
        List<RoomUser> users = logInWithUsers();
        RoomGroup group = createGroup();
        service.groupMemberAdd(ParamHelper.INSTANCE.buildReqBody("{\"memberId\":" + users.get(1).getId() + ",\"group_id\":\"" + group.getId() + "\"}")).blockingFirst();
        RoomSkip skip = new RoomSkip();
        skip.setUid(uid);
        skip.setSuid(users.get(1).getSuid());
        skip.setData_id("test-1");
        skip.setSkip_count(187);
        db.skipDao().insert(skip);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ClassTestFragment()).commitNow();
        waitFor(() -> screenText(host).contains("[Ben][187]"));
        assertFalse(screenText(host).contains("Ann"));
    }
}
