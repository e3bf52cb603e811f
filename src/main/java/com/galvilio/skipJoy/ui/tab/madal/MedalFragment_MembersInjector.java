/*
 * Sets MedalFragment's androidInjector and then its mViewModel from their providers when
 * injectMembers is called. Both fields must be assignable from this package.
 */
package com.galvilio.skipJoy.ui.tab.madal;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MedalFragment_MembersInjector implements MembersInjector<MedalFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<MedalViewModel> mViewModelProvider;

  public MedalFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<MedalViewModel> mViewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<MedalFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<MedalViewModel> mViewModelProvider) {
    return new MedalFragment_MembersInjector(androidInjectorProvider, mViewModelProvider);
  }

  /**
   * Each call asks both providers again, so whether the fragment gets fresh or shared instances is
   * up to the providers.
   */
  @Override
  public void injectMembers(MedalFragment instance) {
    instance.androidInjector = androidInjectorProvider.get();
    instance.mViewModel = mViewModelProvider.get();
  }
}
