/*
 * Dagger Provider for ChartViewModel that forwards to ChartModule.providesViewModel, passing the
 * fragment and processor holder resolved on each get(). The static method throws a
 * NullPointerException with a fixed message if the module returns null.
 */
package com.galvilio.skipJoy.ui.tab.chart;

import javax.inject.Provider;

import java.util.Objects;

public final class ChartModule_ProvidesViewModelFactory implements Provider<ChartViewModel> {
  private final ChartModule module;

  private final Provider<ChartFragment> fragmentProvider;

  private final Provider<ChartActionProcessorHolder> processorHolderProvider;

  public ChartModule_ProvidesViewModelFactory(ChartModule module,
      Provider<ChartFragment> fragmentProvider,
      Provider<ChartActionProcessorHolder> processorHolderProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.processorHolderProvider = processorHolderProvider;
  }

  @Override
  public ChartViewModel get() {
    // The processor holder is resolved on every call, even when the fragment already holds a view
    // model, because the module needs it only to build the factory.
    return providesViewModel(module, fragmentProvider.get(), processorHolderProvider.get());
  }

  public static ChartModule_ProvidesViewModelFactory create(ChartModule module,
      Provider<ChartFragment> fragmentProvider,
      Provider<ChartActionProcessorHolder> processorHolderProvider) {
    return new ChartModule_ProvidesViewModelFactory(module, fragmentProvider, processorHolderProvider);
  }

  public static ChartViewModel providesViewModel(ChartModule instance, ChartFragment fragment,
      ChartActionProcessorHolder processorHolder) {
    return Objects.requireNonNull(instance.providesViewModel(fragment, processorHolder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
