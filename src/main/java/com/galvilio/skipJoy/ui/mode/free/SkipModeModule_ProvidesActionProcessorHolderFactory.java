/*
 * Supplies SkipModeActionProcessorHolder instances by delegating to SkipModeModule. Each get()
 * pulls the repository and scheduler from their providers at that moment and calls the module
 * method, which constructs a new holder every time. The static helper rejects a null result, so
 * callers never receive null.
 */
package com.galvilio.skipJoy.ui.mode.free;

import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;

import javax.inject.Provider;

import java.util.Objects;

public final class SkipModeModule_ProvidesActionProcessorHolderFactory implements Provider<SkipModeActionProcessorHolder> {
  private final SkipModeModule module;

  private final Provider<SkipModeDataSourceRepository> repositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public SkipModeModule_ProvidesActionProcessorHolderFactory(SkipModeModule module,
      Provider<SkipModeDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public SkipModeActionProcessorHolder get() {
    // Dependencies are resolved on each call, not in the constructor, so provider scoping decides
    // whether instances are shared.
    return providesActionProcessorHolder(module, repositoryProvider.get(), schedulerProvider.get());
  }

  /**
   * Equivalent to the constructor; offered as a static entry point.
   */
  public static SkipModeModule_ProvidesActionProcessorHolderFactory create(SkipModeModule module,
      Provider<SkipModeDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new SkipModeModule_ProvidesActionProcessorHolderFactory(module, repositoryProvider, schedulerProvider);
  }

  /** Proxies {@link SkipModeModule#providesActionProcessorHolder(SkipModeDataSourceRepository, SchedulerProvider)}. */
  public static SkipModeActionProcessorHolder providesActionProcessorHolder(SkipModeModule instance,
      SkipModeDataSourceRepository repository, SchedulerProvider schedulerProvider) {
    SkipModeActionProcessorHolder holder = instance.providesActionProcessorHolder(repository, schedulerProvider);
    // A null from the module fails here with a NullPointerException carrying this message instead
    // of being returned.
    Objects.requireNonNull(holder, "Cannot return null from a non-@Nullable @Provides method");
    return holder;
  }
}
