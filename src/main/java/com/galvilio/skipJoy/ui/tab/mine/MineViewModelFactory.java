/*
 * Creates MineViewModel instances for a ViewModelProvider and gives each one the action processor
 * holder this factory was constructed with.
 */
package com.galvilio.skipJoy.ui.tab.mine;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class MineViewModelFactory implements ViewModelProvider.Factory {
    private final MineActionProcessorHolder actionProcessorHolder;

    public MineViewModelFactory(MineActionProcessorHolder actionProcessorHolder) {
        this.actionProcessorHolder = actionProcessorHolder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is never read: every call returns a new MineViewModel, cast to T without a
        // check.
        return (T) new MineViewModel(actionProcessorHolder);
    }
}
