/*
 * Supplies DeviceMgrDataSourceRepository instances through DeviceMgrModule.providesRepository.
 * ServiceManager, SchedulerProvider and DataBase are fetched from their providers on every get
 * call. Nothing is cached here, and the module method constructs new objects, so each call yields
 * a fresh repository with fresh data sources. A null from the module method becomes a
 * NullPointerException.
 */
package com.galvilio.skipJoy.ui.tab.mine.device;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;

import javax.inject.Provider;

import java.util.Objects;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DeviceMgrModule_ProvidesRepositoryFactory implements Provider {
  private final DeviceMgrModule module;

  private final Provider<ServiceManager> serviceManagerProvider;

  // The one SchedulerProvider value fetched per get call reaches both the remote and the local
  // data source through the module.
  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<DataBase> databaseProvider;

  public DeviceMgrModule_ProvidesRepositoryFactory(DeviceMgrModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DeviceMgrDataSourceRepository get() {
    // The argument order must match the module method: serviceManager, schedulerProvider,
    // database.
    return providesRepository(module, serviceManagerProvider.get(), schedulerProvider.get(), databaseProvider.get());
  }

  public static DeviceMgrModule_ProvidesRepositoryFactory create(DeviceMgrModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    return new DeviceMgrModule_ProvidesRepositoryFactory(module, serviceManagerProvider, schedulerProvider, databaseProvider);
  }

  // Wraps the module call so that a null repository fails here, at provision time, and not later
  // when one of its methods is used.
  public static DeviceMgrDataSourceRepository providesRepository(DeviceMgrModule instance,
      ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase database) {
    return Objects.requireNonNull(instance.providesRepository(serviceManager, schedulerProvider, database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
