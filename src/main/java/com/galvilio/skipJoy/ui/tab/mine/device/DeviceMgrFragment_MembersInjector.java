/*
 * Fills a DeviceMgrFragment's injected fields from two providers: the Android dispatching injector
 * and the DeviceMgrViewModel. Each injectMembers call fetches values from both providers and
 * assigns them straight to the fragment's fields.
 */
package com.galvilio.skipJoy.ui.tab.mine.device;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class DeviceMgrFragment_MembersInjector implements MembersInjector<DeviceMgrFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<DeviceMgrViewModel> mViewModelProvider;

  public DeviceMgrFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<DeviceMgrViewModel> mViewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<DeviceMgrFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<DeviceMgrViewModel> mViewModelProvider) {
    return new DeviceMgrFragment_MembersInjector(androidInjectorProvider, mViewModelProvider);
  }

  @Override
  public void injectMembers(DeviceMgrFragment instance) {
    // The field is assigned directly, so it must stay visible to this package.
    instance.androidInjector = androidInjectorProvider.get();
    injectMViewModel(instance, mViewModelProvider.get());
  }

  /**
   * Static, so the view model can be set on a fragment without building an injector instance.
   */
  public static void injectMViewModel(DeviceMgrFragment instance, DeviceMgrViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
