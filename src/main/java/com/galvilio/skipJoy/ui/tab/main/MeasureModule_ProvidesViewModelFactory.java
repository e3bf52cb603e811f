/*
 * Provider for MeasureViewModel that pulls the fragment and the processor holder from their
 * providers. It hands both to the module's providesViewModel and rejects a null result.
 */
package com.galvilio.skipJoy.ui.tab.main;

import javax.inject.Provider;

import java.util.Objects;

public final class MeasureModule_ProvidesViewModelFactory implements Provider {
  private final MeasureModule module;

  private final Provider<MeasureFragment> fragmentProvider;

  private final Provider<MeasureActionProcessorHolder> processorHolderProvider;

  public MeasureModule_ProvidesViewModelFactory(MeasureModule module,
      Provider<MeasureFragment> fragmentProvider,
      Provider<MeasureActionProcessorHolder> processorHolderProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.processorHolderProvider = processorHolderProvider;
  }

  @Override
  public MeasureViewModel get() {
    // The fragment from fragmentProvider decides which ViewModelStore the module reads from, so
    // the same fragment yields its stored view model.
    return providesViewModel(module, fragmentProvider.get(), processorHolderProvider.get());
  }

  public static MeasureModule_ProvidesViewModelFactory create(MeasureModule module,
      Provider<MeasureFragment> fragmentProvider,
      Provider<MeasureActionProcessorHolder> processorHolderProvider) {
    return new MeasureModule_ProvidesViewModelFactory(module, fragmentProvider, processorHolderProvider);
  }

  public static MeasureViewModel providesViewModel(MeasureModule instance,
      MeasureFragment fragment, MeasureActionProcessorHolder processorHolder) {
    // Fails fast with NullPointerException if the module method returns null.
    return Objects.requireNonNull(instance.providesViewModel(fragment, processorHolder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
