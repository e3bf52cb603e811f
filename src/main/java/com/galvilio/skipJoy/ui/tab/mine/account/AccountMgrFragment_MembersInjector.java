/*
 * Fills an account fragment's injectable fields from two providers, the Android injector and the
 * account view model, asking each provider for a value on every injectMembers call.
 */
package com.galvilio.skipJoy.ui.tab.mine.account;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AccountMgrFragment_MembersInjector implements MembersInjector<AccountMgrFragment> {
    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;
    private final Provider<AccountMgrViewModel> mViewModelProvider;

    public AccountMgrFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<AccountMgrViewModel> mViewModelProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.mViewModelProvider = mViewModelProvider;
    }

    public static MembersInjector<AccountMgrFragment> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, Provider<AccountMgrViewModel> mViewModelProvider) {
        return new AccountMgrFragment_MembersInjector(androidInjectorProvider, mViewModelProvider);
    }

    /**
     * Static, so the view model field can be set on its own without building an injector; it
     * writes the field directly, so mViewModel must be reachable from this package.
     */
    public static void injectMViewModel(AccountMgrFragment instance, AccountMgrViewModel mViewModel) {
        instance.mViewModel = mViewModel;
    }

    /**
     * The providers are asked again on each call, so whether the same objects come back depends on
     * how those providers are scoped.
     */
    public void injectMembers(AccountMgrFragment instance) {
        instance.androidInjector = this.androidInjectorProvider.get();
        injectMViewModel(instance, this.mViewModelProvider.get());
    }
}
