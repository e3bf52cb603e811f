/*
 * Adapts SplashModule's repository method to a javax.inject Provider. On each get() it takes a
 * service manager, scheduler provider and database from their providers and calls the module. The
 * module builds a new repository and two new data sources each time, so repeated calls do not
 * share one repository. The static method performs the same call and throws a NullPointerException
 * if the module returns null.
 */
package com.galvilio.skipJoy.ui.splash;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;

import javax.inject.Provider;

import java.util.Objects;

public final class SplashModule_ProvidesRepositoryFactory implements Provider<SplashRepository> {
    private final SplashModule module;
    private final Provider<ServiceManager> serviceManagerProvider;
    private final Provider<SchedulerProvider> schedulerProvider;
    private final Provider<DataBase> databaseProvider;

    public SplashModule_ProvidesRepositoryFactory(SplashModule module, Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
        this.module = module;
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulerProvider = schedulerProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public SplashRepository get() {
        // Provider order is service manager, scheduler provider, then database, matching the
        // parameters of providesRepository.
        return providesRepository(module, serviceManagerProvider.get(), schedulerProvider.get(), databaseProvider.get());
    }

    public static SplashModule_ProvidesRepositoryFactory create(SplashModule module, Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
        return new SplashModule_ProvidesRepositoryFactory(module, serviceManagerProvider, schedulerProvider, databaseProvider);
    }

    public static SplashRepository providesRepository(SplashModule instance, ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase database) {
        // A null repository from the module raises a NullPointerException here with a fixed
        // message.
        return Objects.requireNonNull(instance.providesRepository(serviceManager, schedulerProvider, database), "Cannot return null from a non-@Nullable @Provides method");
    }
}
