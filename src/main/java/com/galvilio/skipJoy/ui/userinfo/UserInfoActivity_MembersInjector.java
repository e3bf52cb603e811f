/*
 * Dagger members injector that fills a UserInfoActivity's androidInjector and mViewModel fields
 * from their providers. It also offers a static helper that sets mViewModel alone.
 */
package com.galvilio.skipJoy.ui.userinfo;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class UserInfoActivity_MembersInjector implements MembersInjector<UserInfoActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<UserInfoViewModel> mViewModelProvider;

  public UserInfoActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserInfoViewModel> mViewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<UserInfoActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserInfoViewModel> mViewModelProvider) {
    return new UserInfoActivity_MembersInjector(androidInjectorProvider, mViewModelProvider);
  }

  @Override
  public void injectMembers(UserInfoActivity instance) {
    instance.androidInjector = androidInjectorProvider.get();
    // get() is called on every injection, so no provider result is cached here.
    injectMViewModel(instance, mViewModelProvider.get());
  }

  /**
   * Can be used on its own to set mViewModel without a provider; injectMembers also goes through
   * it.
   */
  public static void injectMViewModel(UserInfoActivity instance,
      UserInfoViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
