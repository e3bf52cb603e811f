/*
 * Dagger MembersInjector for the settings activity. It fills androidInjector and mViewModel from
 * their providers each time injectMembers runs. The static injectMViewModel lets a caller set only
 * the view model.
 */
package com.galvilio.skipJoy.ui.group.setting;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class GroupSettingActivity_MembersInjector implements MembersInjector<GroupSettingActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<GroupSettingViewModel> mViewModelProvider;

  public GroupSettingActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<GroupSettingViewModel> mViewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<GroupSettingActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<GroupSettingViewModel> mViewModelProvider) {
    return new GroupSettingActivity_MembersInjector(androidInjectorProvider, mViewModelProvider);
  }

  @Override
  public void injectMembers(GroupSettingActivity instance) {
    instance.androidInjector = androidInjectorProvider.get();
    // binds() reads mViewModel during onCreate, so this assignment has to happen before binds()
    // runs.
    injectMViewModel(instance, mViewModelProvider.get());
  }

  public static void injectMViewModel(GroupSettingActivity instance,
      GroupSettingViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
