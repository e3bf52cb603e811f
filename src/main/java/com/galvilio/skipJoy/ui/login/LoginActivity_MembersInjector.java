/*
 * Fills the injectable fields of a LoginActivity, the Android injector and the view model, taking
 * each from its provider at injection time. The static create factory and the static
 * injectMViewModel helper let callers wire an activity without keeping an instance of this class.
 */
package com.galvilio.skipJoy.ui.login;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<LoginViewModel> mViewModelProvider;

  public LoginActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<LoginViewModel> mViewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<LoginViewModel> mViewModelProvider) {
    return new LoginActivity_MembersInjector(androidInjectorProvider, mViewModelProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // The Android injector is assigned before the view model, so the two providers' get() calls
    // run in that order.
    instance.androidInjector = androidInjectorProvider.get();
    injectMViewModel(instance, mViewModelProvider.get());
  }

  public static void injectMViewModel(LoginActivity instance,
      LoginViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
