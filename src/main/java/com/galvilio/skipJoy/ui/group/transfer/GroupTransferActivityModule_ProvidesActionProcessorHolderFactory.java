/*
 * Supplies GroupTransferActionProcessorHolder by resolving a repository and a scheduler from their
 * providers and passing them to GroupTransferActivityModule.providesActionProcessorHolder. create
 * and the constructor just store the module and both providers; get and the static
 * providesActionProcessorHolder do the work.
 */
package com.galvilio.skipJoy.ui.group.transfer;

import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;

import javax.inject.Provider;

public final class GroupTransferActivityModule_ProvidesActionProcessorHolderFactory implements Provider<GroupTransferActionProcessorHolder> {

    private final GroupTransferActivityModule module;

    /**
     * Asked on each get, not at construction, so the repository is resolved only when a holder is
     * requested.
     */
    private final Provider<GroupTransferDataSourceRepository> repositoryProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    public GroupTransferActivityModule_ProvidesActionProcessorHolderFactory(
            GroupTransferActivityModule module,
            Provider<GroupTransferDataSourceRepository> repositoryProvider,
            Provider<SchedulerProvider> schedulerProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public GroupTransferActionProcessorHolder get() {
        // Each call fetches fresh values from both providers and asks the module again; nothing is
        // cached here, so any reuse depends on the providers.
        return providesActionProcessorHolder(module, repositoryProvider.get(), schedulerProvider.get());
    }

    public static GroupTransferActivityModule_ProvidesActionProcessorHolderFactory create(
            GroupTransferActivityModule module,
            Provider<GroupTransferDataSourceRepository> repositoryProvider,
            Provider<SchedulerProvider> schedulerProvider) {
        return new GroupTransferActivityModule_ProvidesActionProcessorHolderFactory(module, repositoryProvider, schedulerProvider);
    }

    public static GroupTransferActionProcessorHolder providesActionProcessorHolder(
            GroupTransferActivityModule instance,
            GroupTransferDataSourceRepository repository,
            SchedulerProvider schedulerProvider) {
        GroupTransferActionProcessorHolder actionProcessorHolder = instance.providesActionProcessorHolder(repository, schedulerProvider);
        // A null from the module is turned into a NullPointerException here rather than handed to
        // the caller.
        if (actionProcessorHolder != null) {
            return actionProcessorHolder;
        } else {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
    }

}
