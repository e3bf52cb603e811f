/*
 * Supplies SettingViewModel to ViewModelProviders and passes it the action processor holder this
 * factory was given.
 */
package com.galvilio.skipJoy.ui.tab.mine.setting;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class SettingViewModelFactory implements ViewModelProvider.Factory {
    private final SettingActionProcessorHolder actionProcessorHolder;

    public SettingViewModelFactory(SettingActionProcessorHolder actionProcessorHolder) {
        this.actionProcessorHolder = actionProcessorHolder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Returns a new SettingViewModel whatever modelClass is asked for; the cast to T is
        // unchecked.
        return (T) new SettingViewModel(actionProcessorHolder);
    }
}
