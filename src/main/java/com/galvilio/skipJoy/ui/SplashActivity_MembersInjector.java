/*
 * Injects a SplashActivity's androidInjector and mViewModel fields from two providers. create and
 * the constructor only store the providers; injectMembers asks each provider for a value at each
 * call and assigns androidInjector first, then the view model through injectMViewModel, which also
 * sets the view model alone. Both fields must be visible to this class, since it writes them
 * directly.
 */
package com.galvilio.skipJoy.ui;

import com.galvilio.skipJoy.ui.splash.SplashViewModel;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<SplashViewModel> mViewModelProvider;

  public SplashActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SplashViewModel> mViewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mViewModelProvider = mViewModelProvider;
  }

  /**
   * Same as the constructor; neither provider is queried until injectMembers runs.
   */
  public static MembersInjector<SplashActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<SplashViewModel> mViewModelProvider) {
    return new SplashActivity_MembersInjector(androidInjectorProvider, mViewModelProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    instance.androidInjector = androidInjectorProvider.get();
    injectMViewModel(instance, mViewModelProvider.get());
  }

  public static void injectMViewModel(SplashActivity instance,
      SplashViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
