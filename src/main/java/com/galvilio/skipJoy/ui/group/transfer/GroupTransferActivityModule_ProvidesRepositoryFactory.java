/*
 * Supplies GroupTransferDataSourceRepository by resolving a service manager, a scheduler and a
 * database from their providers and handing them to
 * GroupTransferActivityModule.providesRepository. The constructor and create only store the module
 * and the three providers, so nothing is resolved until get is called.
 */
package com.galvilio.skipJoy.ui.group.transfer;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;

import javax.inject.Provider;

public final class GroupTransferActivityModule_ProvidesRepositoryFactory implements Provider<GroupTransferDataSourceRepository> {

    private final GroupTransferActivityModule module;

    /**
     * Passed through to the remote data source together with the scheduler.
     */
    private final Provider<ServiceManager> serviceManagerProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    private final Provider<DataBase> databaseProvider;

    public GroupTransferActivityModule_ProvidesRepositoryFactory(
            GroupTransferActivityModule module,
            Provider<ServiceManager> serviceManagerProvider,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<DataBase> databaseProvider) {
        this.module = module;
        this.serviceManagerProvider = serviceManagerProvider;
        this.schedulerProvider = schedulerProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public GroupTransferDataSourceRepository get() {
        // Every call resolves all three providers again and builds a new repository through the
        // module, whose method constructs a fresh one each time.
        return providesRepository(module, serviceManagerProvider.get(), schedulerProvider.get(), databaseProvider.get());
    }

    public static GroupTransferActivityModule_ProvidesRepositoryFactory create(
            GroupTransferActivityModule module,
            Provider<ServiceManager> serviceManagerProvider,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<DataBase> databaseProvider) {
        return new GroupTransferActivityModule_ProvidesRepositoryFactory(module, serviceManagerProvider, schedulerProvider, databaseProvider);
    }

    public static GroupTransferDataSourceRepository providesRepository(
            GroupTransferActivityModule instance,
            ServiceManager serviceManager,
            SchedulerProvider schedulerProvider,
            DataBase database) {
        GroupTransferDataSourceRepository groupTransferDataSourceRepository = instance.providesRepository(serviceManager, schedulerProvider, database);
        // A null result raises NullPointerException with a fixed message instead of reaching the
        // caller.
        if (groupTransferDataSourceRepository != null) {
            return groupTransferDataSourceRepository;
        } else {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
    }

}
