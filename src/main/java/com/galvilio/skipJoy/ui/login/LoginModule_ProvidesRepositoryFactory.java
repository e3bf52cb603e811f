/*
 * Supplies LoginDataSourceRepository objects. Each get() draws a service manager, scheduler
 * provider and database from their providers and hands them to LoginModule.providesRepository. No
 * instance is kept, so repeated get() calls build separate repositories, each with its own remote
 * and local sources.
 */
package com.galvilio.skipJoy.ui.login;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;

import javax.inject.Provider;

import java.util.Objects;

public final class LoginModule_ProvidesRepositoryFactory implements Provider {
  private final LoginModule module;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<DataBase> databaseProvider;

  public LoginModule_ProvidesRepositoryFactory(LoginModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.databaseProvider = databaseProvider;
  }

  public static LoginModule_ProvidesRepositoryFactory create(LoginModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    return new LoginModule_ProvidesRepositoryFactory(module, serviceManagerProvider, schedulerProvider, databaseProvider);
  }

  @Override
  public LoginDataSourceRepository get() {
    // The providers are resolved in argument order: service manager, then scheduler, then
    // database.
    return providesRepository(module, serviceManagerProvider.get(), schedulerProvider.get(), databaseProvider.get());
  }

  public static LoginDataSourceRepository providesRepository(LoginModule module,
      ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase database) {
    // This static helper can be called with arguments that are already resolved; a null repository
    // from the module becomes a NullPointerException with this message.
    return Objects.requireNonNull(module.providesRepository(serviceManager, schedulerProvider, database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
