/*
 * Supplies DeviceMgrViewModel by passing the current fragment and processor holder to
 * DeviceMgrModule.providesViewModel. The fragment provider must yield the fragment being injected,
 * because the view model is looked up in that fragment's ViewModel store. A null result is
 * rejected with a NullPointerException.
 */
package com.galvilio.skipJoy.ui.tab.mine.device;

import javax.inject.Provider;

import java.util.Objects;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DeviceMgrModule_ProvidesViewModelFactory implements Provider {
  private final DeviceMgrModule module;

  private final Provider<DeviceMgrFragment> fragmentProvider;

  private final Provider<DeviceMgrActionProcessorHolder> processorHolderProvider;

  public DeviceMgrModule_ProvidesViewModelFactory(DeviceMgrModule module,
      Provider<DeviceMgrFragment> fragmentProvider,
      Provider<DeviceMgrActionProcessorHolder> processorHolderProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.processorHolderProvider = processorHolderProvider;
  }

  @Override
  public DeviceMgrViewModel get() {
    // The processor holder is resolved on every call, even when the fragment's store already has a
    // view model and the holder goes unused.
    return providesViewModel(module, fragmentProvider.get(), processorHolderProvider.get());
  }

  public static DeviceMgrModule_ProvidesViewModelFactory create(DeviceMgrModule module,
      Provider<DeviceMgrFragment> fragmentProvider,
      Provider<DeviceMgrActionProcessorHolder> processorHolderProvider) {
    return new DeviceMgrModule_ProvidesViewModelFactory(module, fragmentProvider, processorHolderProvider);
  }

  public static DeviceMgrViewModel providesViewModel(DeviceMgrModule instance,
      DeviceMgrFragment fragment, DeviceMgrActionProcessorHolder processorHolder) {
    return Objects.requireNonNull(instance.providesViewModel(fragment, processorHolder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
