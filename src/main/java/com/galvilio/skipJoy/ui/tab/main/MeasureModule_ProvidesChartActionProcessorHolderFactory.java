/*
 * Provider that builds the MeasureActionProcessorHolder by pulling a repository and a scheduler
 * provider from their own providers. It then passes both to MeasureModule's provides method and
 * rejects a null result.
 */
package com.galvilio.skipJoy.ui.tab.main;

import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;

import javax.inject.Provider;

import java.util.Objects;

public final class MeasureModule_ProvidesChartActionProcessorHolderFactory implements Provider {
  private final MeasureModule module;

  private final Provider<MeasureDataSourceRepository> repositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public MeasureModule_ProvidesChartActionProcessorHolderFactory(MeasureModule module,
      Provider<MeasureDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public MeasureActionProcessorHolder get() {
    // Both dependencies are fetched again on every get, so whether instances are shared depends on
    // the upstream providers.
    return providesChartActionProcessorHolder(module, repositoryProvider.get(), schedulerProvider.get());
  }

  public static MeasureModule_ProvidesChartActionProcessorHolderFactory create(
      MeasureModule module, Provider<MeasureDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new MeasureModule_ProvidesChartActionProcessorHolderFactory(module, repositoryProvider, schedulerProvider);
  }

  public static MeasureActionProcessorHolder providesChartActionProcessorHolder(
      MeasureModule instance, MeasureDataSourceRepository repository,
      SchedulerProvider schedulerProvider) {
    // A null from the module method throws NullPointerException with this message instead of
    // injecting null into the graph.
    return Objects.requireNonNull(instance.providesChartActionProcessorHolder(repository, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
