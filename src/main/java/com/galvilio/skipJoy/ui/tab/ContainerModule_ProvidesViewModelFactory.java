/*
 * Dagger Provider that supplies the container screen's ContainerViewModel by forwarding to
 * ContainerModule.providesViewModel. get() resolves the fragment and the processor holder from
 * their providers on every call and passes them to the static providesViewModel. That method turns
 * a null return from the module into a NullPointerException with a fixed message. create builds
 * the provider from the module and its two dependency providers.
 */
package com.galvilio.skipJoy.ui.tab;

import javax.inject.Provider;

import java.util.Objects;

public final class ContainerModule_ProvidesViewModelFactory implements Provider<ContainerViewModel> {
  private final ContainerModule module;

  private final Provider<ContainerFragment> fragmentProvider;

  private final Provider<ContainerActionProcessorHolder> processorHolderProvider;

  public ContainerModule_ProvidesViewModelFactory(ContainerModule module,
      Provider<ContainerFragment> fragmentProvider,
      Provider<ContainerActionProcessorHolder> processorHolderProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.processorHolderProvider = processorHolderProvider;
  }

  @Override
  public ContainerViewModel get() {
    // Both dependencies are fetched anew on each call; whether callers get shared instances
    // depends on how those providers are scoped.
    return providesViewModel(module, fragmentProvider.get(), processorHolderProvider.get());
  }

  public static ContainerModule_ProvidesViewModelFactory create(ContainerModule module,
      Provider<ContainerFragment> fragmentProvider,
      Provider<ContainerActionProcessorHolder> processorHolderProvider) {
    return new ContainerModule_ProvidesViewModelFactory(module, fragmentProvider, processorHolderProvider);
  }

  public static ContainerViewModel providesViewModel(ContainerModule instance,
      ContainerFragment fragment, ContainerActionProcessorHolder processorHolder) {
    return Objects.requireNonNull(instance.providesViewModel(fragment, processorHolder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
