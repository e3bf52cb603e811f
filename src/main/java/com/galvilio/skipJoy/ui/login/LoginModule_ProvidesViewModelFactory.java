/*
 * Supplies LoginViewModel objects for injection. Each get() takes the current activity and
 * processor holder from their providers and delegates to LoginModule.providesViewModel, which
 * looks the view model up for that activity.
 */
package com.galvilio.skipJoy.ui.login;

import javax.inject.Provider;

import java.util.Objects;

public final class LoginModule_ProvidesViewModelFactory implements Provider {
  private final LoginModule module;

  private final Provider<LoginActivity> activityProvider;

  private final Provider<LoginActionProcessorHolder> processorHolderProvider;

  public LoginModule_ProvidesViewModelFactory(LoginModule module,
      Provider<LoginActivity> activityProvider,
      Provider<LoginActionProcessorHolder> processorHolderProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.processorHolderProvider = processorHolderProvider;
  }

  public static LoginModule_ProvidesViewModelFactory create(LoginModule module,
      Provider<LoginActivity> activityProvider,
      Provider<LoginActionProcessorHolder> processorHolderProvider) {
    return new LoginModule_ProvidesViewModelFactory(module, activityProvider, processorHolderProvider);
  }

  @Override
  public LoginViewModel get() {
    // A new processor holder is requested on every call, but the module resolves through the
    // activity's ViewModelProviders, so repeated calls for one activity return the same view
    // model.
    return providesViewModel(module, activityProvider.get(), processorHolderProvider.get());
  }

  public static LoginViewModel providesViewModel(LoginModule module, LoginActivity activity,
      LoginActionProcessorHolder processorHolder) {
    // A null view model from the module becomes a NullPointerException with this message instead
    // of being returned.
    return Objects.requireNonNull(module.providesViewModel(activity, processorHolder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
