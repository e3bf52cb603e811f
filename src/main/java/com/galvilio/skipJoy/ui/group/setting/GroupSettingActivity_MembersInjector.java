package com.galvilio.skipJoy.ui.group.setting;

import g.a_2;
import g.b.b_2;

public final class GroupSettingActivity_MembersInjector implements a_2<GroupSettingActivity> {
  private final j.a.a_2<b_2<Object>> androidInjectorProvider;

  private final j.a.a_2<GroupSettingViewModel> mViewModelProvider;

  public GroupSettingActivity_MembersInjector(
      j.a.a_2<b_2<Object>> androidInjectorProvider,
      j.a.a_2<GroupSettingViewModel> mViewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mViewModelProvider = mViewModelProvider;
  }

  public static a_2<GroupSettingActivity> create(
      j.a.a_2<b_2<Object>> androidInjectorProvider,
      j.a.a_2<GroupSettingViewModel> mViewModelProvider) {
    return new GroupSettingActivity_MembersInjector(androidInjectorProvider, mViewModelProvider);
  }

  @Override
  public void injectMembers(GroupSettingActivity instance) {
    instance.androidInjector = androidInjectorProvider.get();
    injectMViewModel(instance, mViewModelProvider.get());
  }

  public static void injectMViewModel(GroupSettingActivity instance,
      GroupSettingViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
