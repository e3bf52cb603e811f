/*
 * Dagger Provider for ChartDataSourceRepository that forwards to
 * ChartModule.providesChartRepository. On each get() it passes in the service manager, scheduler
 * provider and database resolved from their providers. The static providesChartRepository rejects
 * a null result with a NullPointerException carrying a fixed message. create builds the provider
 * from the module and the three dependency providers.
 */
package com.galvilio.skipJoy.ui.tab.chart;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;

import javax.inject.Provider;

import java.util.Objects;

public final class ChartModule_ProvidesChartRepositoryFactory implements Provider<ChartDataSourceRepository> {
  private final ChartModule module;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<DataBase> databaseProvider;

  public ChartModule_ProvidesChartRepositoryFactory(ChartModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ChartDataSourceRepository get() {
    // Each call yields a new repository with new remote and local data sources, because the module
    // method constructs all three every time.
    return providesChartRepository(module, serviceManagerProvider.get(), schedulerProvider.get(), databaseProvider.get());
  }

  public static ChartModule_ProvidesChartRepositoryFactory create(ChartModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    return new ChartModule_ProvidesChartRepositoryFactory(module, serviceManagerProvider, schedulerProvider, databaseProvider);
  }

  public static ChartDataSourceRepository providesChartRepository(ChartModule instance,
      ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase database) {
    return Objects.requireNonNull(instance.providesChartRepository(serviceManager, schedulerProvider, database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
