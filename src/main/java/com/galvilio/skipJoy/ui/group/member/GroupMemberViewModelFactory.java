/*
 * ViewModelProvider factory that builds a GroupMemberViewModel around the given processor holder.
 */
package com.galvilio.skipJoy.ui.group.member;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class GroupMemberViewModelFactory implements ViewModelProvider.Factory {
    private final GroupMemberActionProcessorHolder actionProcessorHolder;

    public GroupMemberViewModelFactory(GroupMemberActionProcessorHolder actionProcessorHolder) {
        this.actionProcessorHolder = actionProcessorHolder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Every modelClass gets this view model type; the unchecked cast holds because the module
        // asks for GroupMemberViewModel.
        return (T) new GroupMemberViewModel(actionProcessorHolder);
    }
}
