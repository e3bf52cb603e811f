/*
 * Builds GroupSettingViewModel instances around the given processor holder for a
 * ViewModelProvider.
 */
package com.galvilio.skipJoy.ui.group.setting;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class GroupSettingViewModelFactory implements ViewModelProvider.Factory {
    private final GroupSettingActionProcessorHolder actionProcessorHolder;

    public GroupSettingViewModelFactory(GroupSettingActionProcessorHolder actionProcessorHolder) {
        this.actionProcessorHolder = actionProcessorHolder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is not consulted; callers must ask for GroupSettingViewModel, the only type
        // this cast yields.
        return (T) new GroupSettingViewModel(actionProcessorHolder);
    }
}
