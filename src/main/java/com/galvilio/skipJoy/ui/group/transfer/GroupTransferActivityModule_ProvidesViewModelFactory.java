/*
 * Supplies GroupTransferViewModel from the current activity and action processor holder, both
 * taken from providers, via GroupTransferActivityModule.providesViewModel. Construction and create
 * only keep references.
 */
package com.galvilio.skipJoy.ui.group.transfer;

import javax.inject.Provider;

public final class GroupTransferActivityModule_ProvidesViewModelFactory implements Provider<GroupTransferViewModel> {

    private final GroupTransferActivityModule module;

    private final Provider<GroupTransferActivity> activityProvider;

    private final Provider<GroupTransferActionProcessorHolder> processorHolderProvider;

    public GroupTransferActivityModule_ProvidesViewModelFactory(
            GroupTransferActivityModule module,
            Provider<GroupTransferActivity> activityProvider,
            Provider<GroupTransferActionProcessorHolder> processorHolderProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
        this.processorHolderProvider = processorHolderProvider;
    }

    @Override
    public GroupTransferViewModel get() {
        // The activity provider is read on each call, so the view model is looked up in whatever
        // activity it returns at that moment; the module then reuses a view model already stored
        // there.
        return providesViewModel(module, activityProvider.get(), processorHolderProvider.get());
    }

    public static GroupTransferActivityModule_ProvidesViewModelFactory create(
            GroupTransferActivityModule module,
            Provider<GroupTransferActivity> activityProvider,
            Provider<GroupTransferActionProcessorHolder> processorHolderProvider) {
        return new GroupTransferActivityModule_ProvidesViewModelFactory(module, activityProvider, processorHolderProvider);
    }

    public static GroupTransferViewModel providesViewModel(
            GroupTransferActivityModule instance,
            GroupTransferActivity activity,
            GroupTransferActionProcessorHolder processorHolder) {
        GroupTransferViewModel groupTransferViewModel = instance.providesViewModel(activity, processorHolder);
        // A null from the module is rejected with NullPointerException.
        if (groupTransferViewModel != null) {
            return groupTransferViewModel;
        } else {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
    }

}
