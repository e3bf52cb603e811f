/*
 * Supplies FeedBackDataSourceRepository objects by fetching a service manager, a scheduler
 * provider and a database from three providers and handing them to
 * FeedBackActivityModule.providesRepository. The constructor and create take the providers in that
 * same order. Each get() goes through the static providesRepository, which rejects a null result.
 */
package com.galvilio.skipJoy.ui.feedback;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;

import javax.inject.Provider;

import java.util.Objects;

public final class FeedBackActivityModule_ProvidesRepositoryFactory implements Provider<FeedBackDataSourceRepository> {
  private final FeedBackActivityModule module;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<DataBase> databaseProvider;

  public FeedBackActivityModule_ProvidesRepositoryFactory(FeedBackActivityModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public FeedBackDataSourceRepository get() {
    // The providers are read in the module's parameter order: service manager, scheduler,
    // database. Because the module builds new data sources each time, every get() yields a
    // separate repository.
    return providesRepository(module, serviceManagerProvider.get(), schedulerProvider.get(), databaseProvider.get());
  }

  /**
   * Equivalent to the constructor, so both ways of building the factory take the same four
   * arguments.
   */
  public static FeedBackActivityModule_ProvidesRepositoryFactory create(
      FeedBackActivityModule module, Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    return new FeedBackActivityModule_ProvidesRepositoryFactory(module, serviceManagerProvider, schedulerProvider, databaseProvider);
  }

  public static FeedBackDataSourceRepository providesRepository(FeedBackActivityModule instance,
      ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase database) {
    // Throws NullPointerException with the given message if the module method returns null.
    return Objects.requireNonNull(instance.providesRepository(serviceManager, schedulerProvider, database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
