/*
 * Gives a ViewModelProvider a SkipModeViewModel built on the action processor holder passed in.
 */
package com.galvilio.skipJoy.ui.mode.free;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class SkipModeViewModelFactory implements ViewModelProvider.Factory {
    private final SkipModeActionProcessorHolder actionProcessorHolder;

    public SkipModeViewModelFactory(SkipModeActionProcessorHolder actionProcessorHolder) {
        this.actionProcessorHolder = actionProcessorHolder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is not checked; the unchecked cast holds only when SkipModeViewModel is what
        // is asked for.
        return (T) new SkipModeViewModel(actionProcessorHolder);
    }
}
