/*
 * Dagger Provider for ChartActionProcessorHolder that forwards to
 * ChartModule.providesChartActionProcessorHolder. get() resolves the repository and the scheduler
 * provider from their providers on each call. The static method turns a null return from the
 * module into a NullPointerException with a fixed message. create is the static entry point that
 * builds the provider from the module and its two dependency providers.
 */
package com.galvilio.skipJoy.ui.tab.chart;

import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;

import javax.inject.Provider;

import java.util.Objects;

public final class ChartModule_ProvidesChartActionProcessorHolderFactory implements Provider<ChartActionProcessorHolder> {
  private final ChartModule module;

  private final Provider<ChartDataSourceRepository> repositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public ChartModule_ProvidesChartActionProcessorHolderFactory(ChartModule module,
      Provider<ChartDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ChartActionProcessorHolder get() {
    // Each call yields a new holder, because the module method constructs one every time.
    return providesChartActionProcessorHolder(module, repositoryProvider.get(), schedulerProvider.get());
  }

  public static ChartModule_ProvidesChartActionProcessorHolderFactory create(ChartModule module,
      Provider<ChartDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new ChartModule_ProvidesChartActionProcessorHolderFactory(module, repositoryProvider, schedulerProvider);
  }

  public static ChartActionProcessorHolder providesChartActionProcessorHolder(
      ChartModule instance, ChartDataSourceRepository repository,
      SchedulerProvider schedulerProvider) {
    return Objects.requireNonNull(instance.providesChartActionProcessorHolder(repository, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
