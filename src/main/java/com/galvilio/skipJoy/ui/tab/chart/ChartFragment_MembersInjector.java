/*
 * Dagger MembersInjector that fills ChartFragment's androidInjector and mViewModel fields.
 * injectMembers pulls a value from each provider at call time, assigning the Android injector
 * first and the view model second. injectMViewModel is static, so the view model can also be set
 * on its own.
 */
package com.galvilio.skipJoy.ui.tab.chart;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChartFragment_MembersInjector implements MembersInjector<ChartFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ChartViewModel> mViewModelProvider;

  public ChartFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ChartViewModel> mViewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<ChartFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ChartViewModel> mViewModelProvider) {
    return new ChartFragment_MembersInjector(androidInjectorProvider, mViewModelProvider);
  }

  @Override
  public void injectMembers(ChartFragment instance) {
    instance.androidInjector = androidInjectorProvider.get();
    injectMViewModel(instance, mViewModelProvider.get());
  }

  // Writes the field directly, so mViewModel must stay visible within this package.
  public static void injectMViewModel(ChartFragment instance, ChartViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
