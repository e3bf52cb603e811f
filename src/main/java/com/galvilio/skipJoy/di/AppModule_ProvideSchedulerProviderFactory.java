/*
 * Supplies the SchedulerProvider by delegating to AppModule.provideSchedulerProvider, which takes
 * no arguments, so this factory holds only the module.
 */
package com.galvilio.skipJoy.di;

import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;

import javax.inject.Provider;

import java.util.Objects;

public final class AppModule_ProvideSchedulerProviderFactory implements Provider<SchedulerProvider> {
  private final AppModule module;

  public AppModule_ProvideSchedulerProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SchedulerProvider get() {
    // Each get() calls the module again; whether the same SchedulerProvider comes back is decided
    // by the module, not here.
    return provideSchedulerProvider(module);
  }

  public static AppModule_ProvideSchedulerProviderFactory create(AppModule module) {
    return new AppModule_ProvideSchedulerProviderFactory(module);
  }

  public static SchedulerProvider provideSchedulerProvider(AppModule instance) {
    return Objects.requireNonNull(instance.provideSchedulerProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
