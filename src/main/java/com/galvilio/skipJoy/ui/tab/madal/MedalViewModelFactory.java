/*
 * Hands its one processor holder to a new MedalViewModel. create ignores modelClass, so asking for
 * any other ViewModel type fails at the caller's cast.
 */
package com.galvilio.skipJoy.ui.tab.madal;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class MedalViewModelFactory implements ViewModelProvider.Factory {
    private final MedalActionProcessorHolder actionProcessorHolder;

    public MedalViewModelFactory(MedalActionProcessorHolder actionProcessorHolder) {
        this.actionProcessorHolder = actionProcessorHolder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new MedalViewModel(actionProcessorHolder);
    }
}
