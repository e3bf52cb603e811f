/*
 * Supplies LoginActionProcessorHolder objects. Each get() pulls a repository and a scheduler from
 * their providers and passes them to LoginModule.providesActionProcessorHolder. Nothing is cached
 * here, so each get() builds a new holder.
 */
package com.galvilio.skipJoy.ui.login;

import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;

import javax.inject.Provider;

import java.util.Objects;

public final class LoginModule_ProvidesActionProcessorHolderFactory implements Provider {
  private final LoginModule module;

  private final Provider<LoginDataSourceRepository> repositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public LoginModule_ProvidesActionProcessorHolderFactory(LoginModule module,
      Provider<LoginDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static LoginModule_ProvidesActionProcessorHolderFactory create(LoginModule module,
      Provider<LoginDataSourceRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new LoginModule_ProvidesActionProcessorHolderFactory(module, repositoryProvider, schedulerProvider);
  }

  @Override
  public LoginActionProcessorHolder get() {
    // The repository provider is queried before the scheduler provider, matching the argument
    // order.
    return providesActionProcessorHolder(module, repositoryProvider.get(), schedulerProvider.get());
  }

  public static LoginActionProcessorHolder providesActionProcessorHolder(LoginModule module,
      LoginDataSourceRepository repository, SchedulerProvider schedulerProvider) {
    // A null result from the module is turned into a NullPointerException with this message, so
    // callers always receive a non-null holder.
    return Objects.requireNonNull(module.providesActionProcessorHolder(repository, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
