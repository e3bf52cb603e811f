/*
 * Dagger Provider for the view model. get() fetches the activity and a processor holder and passes
 * them to the module, which looks up the view model in that activity's ViewModelStore. The static
 * providesViewModel performs the same step directly and fails on a null result.
 */
package com.galvilio.skipJoy.ui.group.setting;

import javax.inject.Provider;

import java.util.Objects;

public final class GroupSettingActivityModule_ProvidesViewModelFactory implements Provider<GroupSettingViewModel> {
  private final GroupSettingActivityModule module;

  private final Provider<GroupSettingActivity> activityProvider;

  private final Provider<GroupSettingActionProcessorHolder> processorHolderProvider;

  public GroupSettingActivityModule_ProvidesViewModelFactory(GroupSettingActivityModule module,
      Provider<GroupSettingActivity> activityProvider,
      Provider<GroupSettingActionProcessorHolder> processorHolderProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.processorHolderProvider = processorHolderProvider;
  }

  @Override
  public GroupSettingViewModel get() {
    // A processor holder is fetched on every call even when the module returns a view model
    // already stored for the same activity, in which case that holder goes unused.
    return providesViewModel(module, activityProvider.get(), processorHolderProvider.get());
  }

  public static GroupSettingActivityModule_ProvidesViewModelFactory create(
      GroupSettingActivityModule module, Provider<GroupSettingActivity> activityProvider,
      Provider<GroupSettingActionProcessorHolder> processorHolderProvider) {
    return new GroupSettingActivityModule_ProvidesViewModelFactory(module, activityProvider, processorHolderProvider);
  }

  public static GroupSettingViewModel providesViewModel(GroupSettingActivityModule instance,
      GroupSettingActivity activity, GroupSettingActionProcessorHolder processorHolder) {
    GroupSettingViewModel model = instance.providesViewModel(activity, processorHolder);
    // Fails with this message rather than returning null to the injector.
    Objects.requireNonNull(model, "Cannot return null from a non-@Nullable @Provides method");
    return model;
  }
}
