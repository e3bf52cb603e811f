/*
 * Dagger Provider for the processor holder. Each get() fetches the repository and the scheduler
 * from their providers at that moment and delegates to the module method. create is a static
 * equivalent of the constructor. The static providesActionProcessorHolder can also be called
 * directly with ready-made arguments, and it rejects a null result.
 */
package com.galvilio.skipJoy.ui.group.setting;

import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;

import javax.inject.Provider;

import java.util.Objects;

public final class GroupSettingActivityModule_ProvidesActionProcessorHolderFactory implements Provider<GroupSettingActionProcessorHolder> {
  private final GroupSettingActivityModule module;

  private final Provider<GroupSettingDataSourceRepository> repositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public GroupSettingActivityModule_ProvidesActionProcessorHolderFactory(
      GroupSettingActivityModule module, Provider<GroupSettingDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public GroupSettingActionProcessorHolder get() {
    // Dependencies are fetched on every get() and not at construction, so whether the repository
    // is shared depends only on how repositoryProvider is scoped.
    return providesActionProcessorHolder(module, repositoryProvider.get(), schedulerProvider.get());
  }

  public static GroupSettingActivityModule_ProvidesActionProcessorHolderFactory create(
      GroupSettingActivityModule module, Provider<GroupSettingDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new GroupSettingActivityModule_ProvidesActionProcessorHolderFactory(module, repositoryProvider, schedulerProvider);
  }

  public static GroupSettingActionProcessorHolder providesActionProcessorHolder(
      GroupSettingActivityModule instance, GroupSettingDataSourceRepository repository,
      SchedulerProvider schedulerProvider) {
    GroupSettingActionProcessorHolder holder = instance.providesActionProcessorHolder(repository, schedulerProvider);
    // Throws NullPointerException with this message if the module method returns null, so callers
    // never receive a null holder.
    Objects.requireNonNull(holder, "Cannot return null from a non-@Nullable @Provides method");
    return holder;
  }
}
