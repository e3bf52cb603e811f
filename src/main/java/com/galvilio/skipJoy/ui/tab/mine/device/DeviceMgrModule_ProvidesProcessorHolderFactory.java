/*
 * Supplies DeviceMgrActionProcessorHolder instances by delegating to
 * DeviceMgrModule.providesProcessorHolder. Each get call pulls the current repository and
 * SchedulerProvider from their providers, so any sharing depends on how those providers scope
 * their values. A null result is rejected with a NullPointerException that carries a fixed
 * message.
 */
package com.galvilio.skipJoy.ui.tab.mine.device;

import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;

import javax.inject.Provider;

import java.util.Objects;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DeviceMgrModule_ProvidesProcessorHolderFactory implements Provider {
  private final DeviceMgrModule module;

  private final Provider<DeviceMgrDataSourceRepository> repositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public DeviceMgrModule_ProvidesProcessorHolderFactory(DeviceMgrModule module,
      Provider<DeviceMgrDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public DeviceMgrActionProcessorHolder get() {
    // Dependencies are resolved when get is called, not when the factory is constructed.
    return providesProcessorHolder(module, repositoryProvider.get(), schedulerProvider.get());
  }

  public static DeviceMgrModule_ProvidesProcessorHolderFactory create(DeviceMgrModule module,
      Provider<DeviceMgrDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new DeviceMgrModule_ProvidesProcessorHolderFactory(module, repositoryProvider, schedulerProvider);
  }

  // Static, so a caller that already holds a module and resolved dependencies can build the holder
  // without a factory instance.
  public static DeviceMgrActionProcessorHolder providesProcessorHolder(DeviceMgrModule instance,
      DeviceMgrDataSourceRepository repository, SchedulerProvider schedulerProvider) {
    return Objects.requireNonNull(instance.providesProcessorHolder(repository, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
