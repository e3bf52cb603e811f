package com.galvilio.skipJoy.ui.group.setting;

import j.a.a_2;

import java.util.Objects;

public final class GroupSettingActivityModule_ProvidesViewModelFactory implements a_2<GroupSettingViewModel> {
  private final GroupSettingActivityModule module;

  private final a_2<GroupSettingActivity> activityProvider;

  private final a_2<GroupSettingActionProcessorHolder> processorHolderProvider;

  public GroupSettingActivityModule_ProvidesViewModelFactory(GroupSettingActivityModule module,
      a_2<GroupSettingActivity> activityProvider,
      a_2<GroupSettingActionProcessorHolder> processorHolderProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.processorHolderProvider = processorHolderProvider;
  }

  @Override
  public GroupSettingViewModel get() {
    return providesViewModel(module, activityProvider.get(), processorHolderProvider.get());
  }

  public static GroupSettingActivityModule_ProvidesViewModelFactory create(
      GroupSettingActivityModule module, a_2<GroupSettingActivity> activityProvider,
      a_2<GroupSettingActionProcessorHolder> processorHolderProvider) {
    return new GroupSettingActivityModule_ProvidesViewModelFactory(module, activityProvider, processorHolderProvider);
  }

  public static GroupSettingViewModel providesViewModel(GroupSettingActivityModule instance,
      GroupSettingActivity activity, GroupSettingActionProcessorHolder processorHolder) {
    GroupSettingViewModel model = instance.providesViewModel(activity, processorHolder);
    Objects.requireNonNull(model, "Cannot return null from a non-@Nullable @Provides method");
    return model;
  }
}
