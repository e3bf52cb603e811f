package com.galvilio.skipJoy.ui.tab.mine.device;

import g.MembersInjector;
import g.b.b_2;

import j.a.Provider;

/**
 * Sets the fragment's injected fields. Each call to injectMembers fetches a fresh value from both
 * providers.
 */
public final class DeviceMgrFragment_MembersInjector implements MembersInjector<DeviceMgrFragment> {
  private final Provider<b_2<Object>> androidInjectorProvider;

  private final Provider<DeviceMgrViewModel> mViewModelProvider;

  public DeviceMgrFragment_MembersInjector(
      Provider<b_2<Object>> androidInjectorProvider,
      Provider<DeviceMgrViewModel> mViewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<DeviceMgrFragment> create(
      Provider<b_2<Object>> androidInjectorProvider,
      Provider<DeviceMgrViewModel> mViewModelProvider) {
    return new DeviceMgrFragment_MembersInjector(androidInjectorProvider, mViewModelProvider);
  }

  @Override
  public void injectMembers(DeviceMgrFragment instance) {
    // androidInjector is assigned before the view model.
    instance.androidInjector = androidInjectorProvider.get();
    injectMViewModel(instance, mViewModelProvider.get());
  }

  /**
   * This is static, so mViewModel can be set without an injector instance.
   */
  public static void injectMViewModel(DeviceMgrFragment instance, DeviceMgrViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
