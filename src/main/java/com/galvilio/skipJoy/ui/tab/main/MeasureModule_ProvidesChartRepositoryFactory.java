/*
 * Provider for MeasureDataSourceRepository that holds the module and three upstream providers for
 * the service manager, scheduler provider and database. Each get resolves all three and delegates
 * to the module's providesChartRepository, with a null check on the result.
 */
package com.galvilio.skipJoy.ui.tab.main;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;

import javax.inject.Provider;

import java.util.Objects;

public final class MeasureModule_ProvidesChartRepositoryFactory implements Provider {
  private final MeasureModule module;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<DataBase> databaseProvider;

  public MeasureModule_ProvidesChartRepositoryFactory(MeasureModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public MeasureDataSourceRepository get() {
    // Dependencies are resolved in argument order: service manager, then scheduler provider, then
    // database. A new repository results on each call unless the module method itself caches one.
    return providesChartRepository(module, serviceManagerProvider.get(), schedulerProvider.get(), databaseProvider.get());
  }

  public static MeasureModule_ProvidesChartRepositoryFactory create(MeasureModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    return new MeasureModule_ProvidesChartRepositoryFactory(module, serviceManagerProvider, schedulerProvider, databaseProvider);
  }

  public static MeasureDataSourceRepository providesChartRepository(MeasureModule instance,
      ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase database) {
    // Turns a null return from the module into an immediate NullPointerException carrying this
    // message.
    return Objects.requireNonNull(instance.providesChartRepository(serviceManager, schedulerProvider, database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
