/*
 * Supplies an AccountMgrDataSourceRepository by taking a service manager, a scheduler provider and
 * a database from their providers and handing them to the module, which wraps them in a remote and
 * a local data source.
 */
package com.galvilio.skipJoy.ui.tab.mine.account;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;

import java.util.Objects;

import javax.inject.Provider;

public final class AccountMgrModule_ProvidesRepositoryFactory implements Provider<AccountMgrDataSourceRepository> {
    private final AccountMgrModule module;
    private final Provider<ServiceManager> serviceManagerProvider;
    private final Provider<SchedulerProvider> schedulerProvider;
    private final Provider<DataBase> databaseProvider;

    public AccountMgrModule_ProvidesRepositoryFactory(AccountMgrModule module, Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
        this.module = module;
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulerProvider = schedulerProvider;
        this.databaseProvider = databaseProvider;
    }

    public static AccountMgrModule_ProvidesRepositoryFactory create(AccountMgrModule module, Provider<ServiceManager> serviceManagerProvider, Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
        return new AccountMgrModule_ProvidesRepositoryFactory(module, serviceManagerProvider, schedulerProvider, databaseProvider);
    }

    @Override
    public AccountMgrDataSourceRepository get() {
        // The arguments must follow the static method's order: service manager, scheduler
        // provider, then database; the module passes the one scheduler provider to both data
        // sources.
        return providesRepository(this.module, this.serviceManagerProvider.get(), this.schedulerProvider.get(), this.databaseProvider.get());
    }

    public static AccountMgrDataSourceRepository providesRepository(AccountMgrModule instance, ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase database) {
        // A null result from the module fails here with a NullPointerException carrying this
        // message, instead of passing a null repository on to whatever depends on it.
        return Objects.requireNonNull(instance.providesRepository(serviceManager, schedulerProvider, database), "Cannot return null from a non-@Nullable @Provides method");
    }
}
