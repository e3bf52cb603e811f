/*
 * Supplies SkipModeDataSourceRepository by delegating to SkipModeModule. It holds providers for
 * the ServiceManager, the SchedulerProvider and the DataBase. Each get() resolves all three and
 * calls the module, which builds a fresh repository with new remote and local data sources on
 * every call. The static helper rejects a null result.
 */
package com.galvilio.skipJoy.ui.mode.free;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;

import javax.inject.Provider;

import java.util.Objects;

public final class SkipModeModule_ProvidesRepositoryFactory implements Provider<SkipModeDataSourceRepository> {
  private final SkipModeModule module;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<DataBase> databaseProvider;

  public SkipModeModule_ProvidesRepositoryFactory(SkipModeModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SkipModeDataSourceRepository get() {
    // All three dependencies are fetched per call, so repeated get() calls build separate
    // repositories unless the providers themselves return shared instances.
    return providesRepository(module, serviceManagerProvider.get(), schedulerProvider.get(), databaseProvider.get());
  }

  public static SkipModeModule_ProvidesRepositoryFactory create(SkipModeModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    // Equivalent to the constructor; offered as a static entry point.
    return new SkipModeModule_ProvidesRepositoryFactory(module, serviceManagerProvider, schedulerProvider, databaseProvider);
  }

  /**
   * Proxies {@link SkipModeModule#providesRepository(ServiceManager, SchedulerProvider, 
   * DataBase)}.
   */
  public static SkipModeDataSourceRepository providesRepository(SkipModeModule instance,
      ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase database) {
    SkipModeDataSourceRepository repository = instance.providesRepository(serviceManager, schedulerProvider, database);
    // A null result from the module throws a NullPointerException with this message.
    Objects.requireNonNull(repository, "Cannot return null from a non-@Nullable @Provides method");
    return repository;
  }
}
