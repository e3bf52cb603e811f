/*
 * ViewModelProvider factory that hands the processor holder to a new GroupCreateViewModel.
 */
package com.galvilio.skipJoy.ui.group.create;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class GroupCreateViewModelFactory implements ViewModelProvider.Factory {
    private final GroupCreateActionProcessorHolder actionProcessorHolder;

    public GroupCreateViewModelFactory(GroupCreateActionProcessorHolder actionProcessorHolder) {
        this.actionProcessorHolder = actionProcessorHolder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Ignores modelClass and builds a GroupCreateViewModel; the unchecked cast holds because
        // the module requests exactly that class.
        return (T) new GroupCreateViewModel(actionProcessorHolder);
    }
}
