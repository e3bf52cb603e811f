/*
 * Dagger members injector that fills a SettingFragment's androidInjector and mViewModel fields
 * from two providers.
 */
package com.galvilio.skipJoy.ui.tab.mine.setting;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SettingFragment_MembersInjector implements MembersInjector<SettingFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Queried on every injectMembers call, so whether the fragment gets a new or a shared view model
   * depends on this provider alone.
   */
  private final Provider<SettingViewModel> mViewModelProvider;

  public SettingFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SettingViewModel> mViewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<SettingFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SettingViewModel> mViewModelProvider) {
    return new SettingFragment_MembersInjector(androidInjectorProvider, mViewModelProvider);
  }

  @Override
  public void injectMembers(SettingFragment instance) {
    // The fields are written directly, so both must be visible to this package, and injection must
    // happen before the fragment uses mViewModel.
    instance.androidInjector = androidInjectorProvider.get();
    instance.mViewModel = mViewModelProvider.get();
  }
}
