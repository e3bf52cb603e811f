/*
 * Supplies the account view model by taking the fragment and a processor holder from their
 * providers and handing them to the module, which resolves the view model through the fragment's
 * ViewModelProvider.
 */
package com.galvilio.skipJoy.ui.tab.mine.account;

import java.util.Objects;

import javax.inject.Provider;

public final class AccountMgrModule_ProvidesViewModelFactory implements Provider<AccountMgrViewModel> {
    private final AccountMgrModule module;
    private final Provider<AccountMgrFragment> fragmentProvider;
    private final Provider<AccountMgrActionProcessorHolder> processorHolderProvider;

    public AccountMgrModule_ProvidesViewModelFactory(AccountMgrModule module, Provider<AccountMgrFragment> fragmentProvider, Provider<AccountMgrActionProcessorHolder> processorHolderProvider) {
        this.module = module;
        this.fragmentProvider = fragmentProvider;
        this.processorHolderProvider = processorHolderProvider;
    }

    public static AccountMgrModule_ProvidesViewModelFactory create(AccountMgrModule module, Provider<AccountMgrFragment> fragmentProvider, Provider<AccountMgrActionProcessorHolder> processorHolderProvider) {
        return new AccountMgrModule_ProvidesViewModelFactory(module, fragmentProvider, processorHolderProvider);
    }

    @Override
    public AccountMgrViewModel get() {
        // The processor holder provider is called on every get(), even when the module then
        // returns an existing view model and the new holder is never used.
        return providesViewModel(this.module, this.fragmentProvider.get(), this.processorHolderProvider.get());
    }

    public static AccountMgrViewModel providesViewModel(AccountMgrModule instance, AccountMgrFragment fragment, AccountMgrActionProcessorHolder processorHolder) {
        // Same null guard as the other provider classes: a null view model raises a
        // NullPointerException with this message.
        return Objects.requireNonNull(instance.providesViewModel(fragment, processorHolder), "Cannot return null from a non-@Nullable @Provides method");
    }
}
