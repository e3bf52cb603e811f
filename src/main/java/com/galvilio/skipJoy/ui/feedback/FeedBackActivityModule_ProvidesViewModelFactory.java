/*
 * Supplies FeedBackViewModel by taking the current activity and a processor holder from their
 * providers and passing them to FeedBackActivityModule.providesViewModel. The static helper wraps
 * that call in a null check.
 */
package com.galvilio.skipJoy.ui.feedback;

import javax.inject.Provider;

import java.util.Objects;

public final class FeedBackActivityModule_ProvidesViewModelFactory implements Provider<FeedBackViewModel> {
  private final FeedBackActivityModule module;

  private final Provider<FeedBackActivity> activityProvider;

  private final Provider<FeedBackActionProcessorHolder> processorHolderProvider;

  public FeedBackActivityModule_ProvidesViewModelFactory(FeedBackActivityModule module,
      Provider<FeedBackActivity> activityProvider,
      Provider<FeedBackActionProcessorHolder> processorHolderProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.processorHolderProvider = processorHolderProvider;
  }

  @Override
  public FeedBackViewModel get() {
    // No instance is cached here. For the same activity the module still returns the view model
    // already held by that activity's store, so the processor holder fetched on later calls goes
    // unused.
    return providesViewModel(module, activityProvider.get(), processorHolderProvider.get());
  }

  public static FeedBackActivityModule_ProvidesViewModelFactory create(
      FeedBackActivityModule module, Provider<FeedBackActivity> activityProvider,
      Provider<FeedBackActionProcessorHolder> processorHolderProvider) {
    return new FeedBackActivityModule_ProvidesViewModelFactory(module, activityProvider, processorHolderProvider);
  }

  public static FeedBackViewModel providesViewModel(FeedBackActivityModule instance,
      FeedBackActivity activity, FeedBackActionProcessorHolder processorHolder) {
    // A null view model from the module becomes a NullPointerException carrying this message.
    return Objects.requireNonNull(instance.providesViewModel(activity, processorHolder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
