/*
 * Supplies FeedBackActionProcessorHolder objects by pulling a repository and a scheduler provider
 * from their own providers on each request and passing them to FeedBackActivityModule. The static
 * methods let callers build the factory, or the holder, without an instance, and the module call
 * goes through a non-null check.
 */
package com.galvilio.skipJoy.ui.feedback;

import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;

import javax.inject.Provider;

import java.util.Objects;

public final class FeedBackActivityModule_ProvidesActionProcessorHolderFactory implements Provider<FeedBackActionProcessorHolder> {
  private final FeedBackActivityModule module;

  private final Provider<FeedBackDataSourceRepository> repositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public FeedBackActivityModule_ProvidesActionProcessorHolderFactory(FeedBackActivityModule module,
      Provider<FeedBackDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public FeedBackActionProcessorHolder get() {
    // Nothing is cached here, so each get() asks both providers again and builds a new holder.
    return providesActionProcessorHolder(module, repositoryProvider.get(), schedulerProvider.get());
  }

  /**
   * Equivalent to the constructor, for callers that wire factories through static calls.
   */
  public static FeedBackActivityModule_ProvidesActionProcessorHolderFactory create(
      FeedBackActivityModule module, Provider<FeedBackDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new FeedBackActivityModule_ProvidesActionProcessorHolderFactory(module, repositoryProvider, schedulerProvider);
  }

  public static FeedBackActionProcessorHolder providesActionProcessorHolder(
      FeedBackActivityModule instance, FeedBackDataSourceRepository repository,
      SchedulerProvider schedulerProvider) {
    // A null from the module throws NullPointerException with this message instead of passing null
    // on.
    return Objects.requireNonNull(instance.providesActionProcessorHolder(repository, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
