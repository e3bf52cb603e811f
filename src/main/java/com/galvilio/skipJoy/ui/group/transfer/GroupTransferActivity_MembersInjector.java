/*
 * Fills a GroupTransferActivity's injected fields: injectMembers takes a
 * DispatchingAndroidInjector and a view model from their providers and writes them straight into
 * the activity.
 */
package com.galvilio.skipJoy.ui.group.transfer;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class GroupTransferActivity_MembersInjector implements MembersInjector<GroupTransferActivity> {

    private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

    private final Provider<GroupTransferViewModel> mViewModelProvider;

    public GroupTransferActivity_MembersInjector(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<GroupTransferViewModel> mViewModelProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.mViewModelProvider = mViewModelProvider;
    }

    @Override
    public void injectMembers(GroupTransferActivity instance) {
        // Written by direct field access, so both fields must stay visible to this package.
        instance.androidInjector = androidInjectorProvider.get();
        injectMViewModel(instance, mViewModelProvider.get());
    }

    public static MembersInjector<GroupTransferActivity> create(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
            Provider<GroupTransferViewModel> mViewModelProvider) {
        return new GroupTransferActivity_MembersInjector(androidInjectorProvider, mViewModelProvider);
    }

    /**
     * Static so the view model can be set without a provider, with the same direct assignment
     * injectMembers uses.
     */
    public static void injectMViewModel(GroupTransferActivity instance, GroupTransferViewModel mViewModel) {
        instance.mViewModel = mViewModel;
    }

}
