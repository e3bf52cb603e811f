/*
 * Builds FeedBackViewModel instances that all use the one processor holder given to the factory.
 */
package com.galvilio.skipJoy.ui.feedback;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Factory class that instantiates a new {@link FeedBackViewModel} object.
 */
public final class FeedBackViewModelFactory implements ViewModelProvider.Factory {
    private final FeedBackActionProcessorHolder actionProcessorHolder;

    public FeedBackViewModelFactory(FeedBackActionProcessorHolder actionProcessorHolder) {
        this.actionProcessorHolder = actionProcessorHolder;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is ignored and the cast is unchecked, so the result is only valid when
        // FeedBackViewModel is the requested class.
        return (T) new FeedBackViewModel(actionProcessorHolder);
    }
}
