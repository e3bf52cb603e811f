package com.galvilio.skipJoy.ui.group.setting;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;

import j.a.a_2;

import java.util.Objects;

public final class GroupSettingActivityModule_ProvidesRepositoryFactory implements a_2<GroupSettingDataSourceRepository> {
  private final GroupSettingActivityModule module;

  private final a_2<ServiceManager> serviceManagerProvider;

  private final a_2<SchedulerProvider> schedulerProvider;

  private final a_2<DataBase> databaseProvider;

  public GroupSettingActivityModule_ProvidesRepositoryFactory(GroupSettingActivityModule module,
      a_2<ServiceManager> serviceManagerProvider,
      a_2<SchedulerProvider> schedulerProvider, a_2<DataBase> databaseProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public GroupSettingDataSourceRepository get() {
    return providesRepository(module, serviceManagerProvider.get(), schedulerProvider.get(), databaseProvider.get());
  }

  public static GroupSettingActivityModule_ProvidesRepositoryFactory create(
      GroupSettingActivityModule module, a_2<ServiceManager> serviceManagerProvider,
      a_2<SchedulerProvider> schedulerProvider, a_2<DataBase> databaseProvider) {
    return new GroupSettingActivityModule_ProvidesRepositoryFactory(module, serviceManagerProvider, schedulerProvider, databaseProvider);
  }

  public static GroupSettingDataSourceRepository providesRepository(GroupSettingActivityModule instance,
      ServiceManager serviceManager, SchedulerProvider schedulerProvider, DataBase database) {
    GroupSettingDataSourceRepository repository = instance.providesRepository(serviceManager, schedulerProvider, database);
    Objects.requireNonNull(repository, "Cannot return null from a non-@Nullable @Provides method");
    return repository;
  }
}
