/*
 * Dagger Provider for the repository. It holds the module and providers for the service manager,
 * the scheduler and the database. get() resolves all three when it is called and passes them to
 * the module, which builds remote and local data sources around them. The static
 * providesRepository performs the same step with ready-made arguments and rejects a null result.
 */
package com.galvilio.skipJoy.ui.group.setting;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;

import javax.inject.Provider;

import java.util.Objects;

public final class GroupSettingActivityModule_ProvidesRepositoryFactory implements Provider<GroupSettingDataSourceRepository> {
  private final GroupSettingActivityModule module;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<DataBase> databaseProvider;

  public GroupSettingActivityModule_ProvidesRepositoryFactory(GroupSettingActivityModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public GroupSettingDataSourceRepository get() {
    // Resolves the arguments left to right: service manager, scheduler, then database; the single
    // scheduler instance fetched here is shared by both data sources the module builds.
    return providesRepository(module, serviceManagerProvider.get(), schedulerProvider.get(), databaseProvider.get());
  }

  public static GroupSettingActivityModule_ProvidesRepositoryFactory create(
      GroupSettingActivityModule module, Provider<ServiceManager> serviceManagerProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<DataBase> databaseProvider) {
    return new GroupSettingActivityModule_ProvidesRepositoryFactory(module, serviceManagerProvider, schedulerProvider, databaseProvider);
  }

  public static GroupSettingDataSourceRepository providesRepository(GroupSettingActivityModule instance,
      ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase database) {
    GroupSettingDataSourceRepository repository = instance.providesRepository(serviceManager, schedulerProvider, database);
    // A null repository from the module becomes a NullPointerException with this message instead
    // of reaching the screen.
    Objects.requireNonNull(repository, "Cannot return null from a non-@Nullable @Provides method");
    return repository;
  }
}
