/*
 * Supplies an AccountMgrActionProcessorHolder on request by taking a repository and a scheduler
 * provider from their providers and passing them to the module's provider method.
 */
package com.galvilio.skipJoy.ui.tab.mine.account;

import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;

import java.util.Objects;

import javax.inject.Provider;

public final class AccountMgrModule_ProvidesProcessorHolderFactory implements Provider<AccountMgrActionProcessorHolder> {
    private final AccountMgrModule module;
    private final Provider<AccountMgrDataSourceRepository> repositoryProvider;
    private final Provider<SchedulerProvider> schedulerProvider;

    public AccountMgrModule_ProvidesProcessorHolderFactory(AccountMgrModule module, Provider<AccountMgrDataSourceRepository> repositoryProvider, Provider<SchedulerProvider> schedulerProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.schedulerProvider = schedulerProvider;
    }

    public static AccountMgrModule_ProvidesProcessorHolderFactory create(AccountMgrModule module, Provider<AccountMgrDataSourceRepository> repositoryProvider, Provider<SchedulerProvider> schedulerProvider) {
        return new AccountMgrModule_ProvidesProcessorHolderFactory(module, repositoryProvider, schedulerProvider);
    }

    @Override
    public AccountMgrActionProcessorHolder get() {
        // Both providers are asked on every get(), and the module builds a new holder on each
        // call, so nothing in this class keeps a single holder.
        return providesProcessorHolder(this.module, this.repositoryProvider.get(), this.schedulerProvider.get());
    }

    public static AccountMgrActionProcessorHolder providesProcessorHolder(AccountMgrModule instance, AccountMgrDataSourceRepository repository, SchedulerProvider schedulerProvider) {
        // requireNonNull turns a null from the module into a NullPointerException with this
        // message, so null never reaches the caller.
        return Objects.requireNonNull(instance.providesProcessorHolder(repository, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
