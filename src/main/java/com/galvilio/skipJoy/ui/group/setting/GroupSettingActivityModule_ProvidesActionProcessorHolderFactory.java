package com.galvilio.skipJoy.ui.group.setting;

import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;

import j.a.a_2;

import java.util.Objects;

public final class GroupSettingActivityModule_ProvidesActionProcessorHolderFactory implements a_2<GroupSettingActionProcessorHolder> {
  private final GroupSettingActivityModule module;

  private final a_2<GroupSettingDataSourceRepository> repositoryProvider;

  private final a_2<SchedulerProvider> schedulerProvider;

  public GroupSettingActivityModule_ProvidesActionProcessorHolderFactory(
      GroupSettingActivityModule module, a_2<GroupSettingDataSourceRepository> repositoryProvider,
      a_2<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public GroupSettingActionProcessorHolder get() {
    return providesActionProcessorHolder(module, repositoryProvider.get(), schedulerProvider.get());
  }

  public static GroupSettingActivityModule_ProvidesActionProcessorHolderFactory create(
      GroupSettingActivityModule module, a_2<GroupSettingDataSourceRepository> repositoryProvider,
      a_2<SchedulerProvider> schedulerProvider) {
    return new GroupSettingActivityModule_ProvidesActionProcessorHolderFactory(module, repositoryProvider, schedulerProvider);
  }

  public static GroupSettingActionProcessorHolder providesActionProcessorHolder(
      GroupSettingActivityModule instance, GroupSettingDataSourceRepository repository,
      SchedulerProvider schedulerProvider) {
    GroupSettingActionProcessorHolder holder = instance.providesActionProcessorHolder(repository, schedulerProvider);
    Objects.requireNonNull(holder, "Cannot return null from a non-@Nullable @Provides method");
    return holder;
  }
}
