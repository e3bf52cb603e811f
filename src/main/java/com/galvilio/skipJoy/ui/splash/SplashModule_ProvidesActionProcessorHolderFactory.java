/*
 * Adapts SplashModule's processor-holder method to a javax.inject Provider. Each get() asks the
 * repository and scheduler providers for their values and calls the module again, so this class
 * caches nothing and may yield a new holder per call. The static method lets the same call be made
 * without an instance and turns a null result into a NullPointerException with a fixed message.
 */
package com.galvilio.skipJoy.ui.splash;

import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;

import javax.inject.Provider;

import java.util.Objects;

public final class SplashModule_ProvidesActionProcessorHolderFactory implements Provider<SplashActionProcessorHolder> {
    private final SplashModule module;
    private final Provider<SplashRepository> repositoryProvider;
    private final Provider<SchedulerProvider> schedulerProvider;

    public SplashModule_ProvidesActionProcessorHolderFactory(SplashModule module, Provider<SplashRepository> repositoryProvider, Provider<SchedulerProvider> schedulerProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public SplashActionProcessorHolder get() {
        // Dependencies are resolved afresh on every call, repository first, then scheduler
        // provider.
        return providesActionProcessorHolder(module, repositoryProvider.get(), schedulerProvider.get());
    }

    public static SplashModule_ProvidesActionProcessorHolderFactory create(SplashModule module, Provider<SplashRepository> repositoryProvider, Provider<SchedulerProvider> schedulerProvider) {
        return new SplashModule_ProvidesActionProcessorHolderFactory(module, repositoryProvider, schedulerProvider);
    }

    public static SplashActionProcessorHolder providesActionProcessorHolder(SplashModule instance, SplashRepository repository, SchedulerProvider schedulerProvider) {
        // requireNonNull keeps null out of the graph by throwing at once when the module returns
        // null.
        return Objects.requireNonNull(instance.providesActionProcessorHolder(repository, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
