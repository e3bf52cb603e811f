package com.galvilio.skipJoy.ui.mode.free;

import javax.inject.Provider;

import java.util.Objects;

/**
 * Supplies SkipModeViewModel by resolving the activity and the processor holder on each get() and
 * passing them to SkipModeModule. Because the module looks the view model up through the
 * activity's ViewModelProviders, repeated calls for the same activity return the stored instance.
 * The static helper rejects a null result.
 */
public final class SkipModeModule_ProvidesViewModelFactory implements Provider<SkipModeViewModel> {
  private final SkipModeModule module;

  private final Provider<SkipModeActivity> activityProvider;

  private final Provider<SkipModeActionProcessorHolder> processorHolderProvider;

  public SkipModeModule_ProvidesViewModelFactory(SkipModeModule module,
      Provider<SkipModeActivity> activityProvider,
      Provider<SkipModeActionProcessorHolder> processorHolderProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.processorHolderProvider = processorHolderProvider;
  }

  @Override
  public SkipModeViewModel get() {
    // The holder provider is resolved on every call even when the view model already exists and
    // its factory goes unused.
    return providesViewModel(module, activityProvider.get(), processorHolderProvider.get());
  }

  public static SkipModeModule_ProvidesViewModelFactory create(SkipModeModule module,
      Provider<SkipModeActivity> activityProvider,
      Provider<SkipModeActionProcessorHolder> processorHolderProvider) {
    // Equivalent to the constructor; offered as a static entry point.
    return new SkipModeModule_ProvidesViewModelFactory(module, activityProvider, processorHolderProvider);
  }

  /** Proxies {@link SkipModeModule#providesViewModel(SkipModeActivity, SkipModeActionProcessorHolder)}. */
  public static SkipModeViewModel providesViewModel(SkipModeModule instance,
      SkipModeActivity activity, SkipModeActionProcessorHolder processorHolder) {
    SkipModeViewModel model = instance.providesViewModel(activity, processorHolder);
    // A null result from the module throws a NullPointerException with this message.
    Objects.requireNonNull(model, "Cannot return null from a non-@Nullable @Provides method");
    return model;
  }
}
