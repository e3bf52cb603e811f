package com.galvilio.skipJoy.di;

import com.galvilio.skipJoy.ui.SplashActivity;
import com.galvilio.skipJoy.ui.about.AboutActivity;
import com.galvilio.skipJoy.ui.feedback.FeedBackActivity;
import com.galvilio.skipJoy.ui.forget.ResetPswActivity;
import com.galvilio.skipJoy.ui.group.create.GroupCreateActivity;
import com.galvilio.skipJoy.ui.group.member.GroupMemberActivity;
import com.galvilio.skipJoy.ui.group.setting.GroupSettingActivity;
import com.galvilio.skipJoy.ui.group.transfer.GroupTransferActivity;
import com.galvilio.skipJoy.ui.login.LoginActivity;
import com.galvilio.skipJoy.ui.mode.free.SkipModeActivity;
import com.galvilio.skipJoy.ui.register.RegisterActivity;
import com.galvilio.skipJoy.ui.scan.DeviceScanActivity;
import com.galvilio.skipJoy.ui.userinfo.UserInfoActivity;

/**
 * Declares one contributes method per injected activity, with the module of its screen. Each method
 * pairs with an ActivitiesModule_Contributes class that holds the injector subcomponent.
 */
public abstract class ActivitiesModule {
    /** modules = SplashModule */
    public abstract SplashActivity contributesSplashActivity();

    /** modules = LoginModule */
    public abstract LoginActivity contributesLoginActivity();

    /** modules = UserInfoModule */
    public abstract UserInfoActivity contributesUserInfoActivity();

    /** modules = ResetPswModule */
    public abstract ResetPswActivity contributesResetPswActivity();

    /** modules = ResetPswModule */
    public abstract RegisterActivity contributesRegisterActivity();

    /** modules = GroupSettingActivityModule */
    public abstract GroupSettingActivity contributesGroupSettingActivity();

    /** modules = GroupTransferActivityModule */
    public abstract GroupTransferActivity contributesGroupTransferActivity();

    /** modules = GroupMemberModule */
    public abstract GroupMemberActivity contributesGroupMemberActivity();

    /** modules = GroupCreateModule */
    public abstract GroupCreateActivity contributesGroupCreateActivity();

    /** modules = SkipModeModule */
    public abstract SkipModeActivity contributesSkipModeActivity();

    /** modules = DeviceScanModule */
    public abstract DeviceScanActivity contributesDeviceScanActivity();

    /** modules = FeedBackActivityModule */
    public abstract FeedBackActivity contributesFeedBackActivity();

    /** modules = AboutModule */
    public abstract AboutActivity contributesAboutActivity();
}
