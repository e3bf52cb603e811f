/*
 * Field injector for MeasureFragment: given providers for the Android injector and the view model,
 * it pulls one instance from each and assigns them straight into the fragment's fields.
 */
package com.galvilio.skipJoy.ui.tab.main;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MeasureFragment_MembersInjector implements MembersInjector<MeasureFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<MeasureViewModel> mViewModelProvider;

  public MeasureFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<MeasureViewModel> mViewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<MeasureFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<MeasureViewModel> mViewModelProvider) {
    return new MeasureFragment_MembersInjector(androidInjectorProvider, mViewModelProvider);
  }

  @Override
  public void injectMembers(MeasureFragment instance) {
    // Each call to injectMembers asks both providers for a value, so how many instances exist
    // depends on how those providers are scoped.
    instance.androidInjector = androidInjectorProvider.get();
    injectMViewModel(instance, mViewModelProvider.get());
  }

  /**
   * Exposed as a static helper so the view model can be assigned without going through a full
   * injectMembers call.
   */
  public static void injectMViewModel(MeasureFragment instance, MeasureViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
