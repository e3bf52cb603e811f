/*
 * Adapts SplashModule's view-model method to a javax.inject Provider. Each get() pulls the
 * activity and processor holder from their providers and asks the module. Because the module goes
 * through ViewModelProviders, repeated calls for the same activity can return the same view model.
 * The static method throws a NullPointerException if the module returns null.
 */
package com.galvilio.skipJoy.ui.splash;

import com.galvilio.skipJoy.ui.SplashActivity;

import javax.inject.Provider;

import java.util.Objects;

public final class SplashModule_ProvidesViewModelFactory implements Provider<SplashViewModel> {
    private final SplashModule module;
    private final Provider<SplashActivity> activityProvider;
    private final Provider<SplashActionProcessorHolder> processorHolderProvider;

    public SplashModule_ProvidesViewModelFactory(SplashModule module, Provider<SplashActivity> activityProvider, Provider<SplashActionProcessorHolder> processorHolderProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
        this.processorHolderProvider = processorHolderProvider;
    }

    @Override
    public SplashViewModel get() {
        // The processor holder is resolved even when an existing view model will be returned and
        // the holder goes unused.
        return providesViewModel(module, activityProvider.get(), processorHolderProvider.get());
    }

    public static SplashModule_ProvidesViewModelFactory create(SplashModule module, Provider<SplashActivity> activityProvider, Provider<SplashActionProcessorHolder> processorHolderProvider) {
        return new SplashModule_ProvidesViewModelFactory(module, activityProvider, processorHolderProvider);
    }

    public static SplashViewModel providesViewModel(SplashModule instance, SplashActivity activity, SplashActionProcessorHolder processorHolder) {
        // requireNonNull turns a null view model from the module into an immediate
        // NullPointerException.
        return Objects.requireNonNull(instance.providesViewModel(activity, processorHolder), "Cannot return null from a non-@Nullable @Provides method");
    }
}
