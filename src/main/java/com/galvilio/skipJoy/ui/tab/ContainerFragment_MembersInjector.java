/*
 * Fills ContainerFragment's injected fields. injectMembers takes a value from each Provider on
 * every call and assigns androidInjector and mViewModel.
 */
package com.galvilio.skipJoy.ui.tab;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class ContainerFragment_MembersInjector implements MembersInjector<ContainerFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ContainerViewModel> mViewModelProvider;

  public ContainerFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ContainerViewModel> mViewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mViewModelProvider = mViewModelProvider;
  }

  /**
   * Static factory that only stores the two providers; no value is fetched until injectMembers
   * runs.
   */
  public static MembersInjector<ContainerFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ContainerViewModel> mViewModelProvider) {
    return new ContainerFragment_MembersInjector(androidInjectorProvider, mViewModelProvider);
  }

  @Override
  public void injectMembers(ContainerFragment instance) {
    instance.androidInjector = androidInjectorProvider.get();
    injectMViewModel(instance, mViewModelProvider.get());
  }

  /**
   * Static so that mViewModel can be assigned on its own, with a value the caller already holds.
   */
  public static void injectMViewModel(ContainerFragment instance, ContainerViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
