/*
 * Makes the splash view model from the held processor holder. Whatever class is asked for, it
 * always builds a SplashViewModel, and the unchecked cast means a request for any other class
 * fails only where the result is used.
 */
package com.galvilio.skipJoy.ui.splash;

import app.util.SingletonHolder;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class SplashViewModelFactory implements ViewModelProvider.Factory {

    public static final Companion Companion = new Companion();

    private final SplashActionProcessorHolder actionProcessorHolder;

    public SplashViewModelFactory(SplashActionProcessorHolder actionProcessorHolder) {
        this.actionProcessorHolder = actionProcessorHolder;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new SplashViewModel(actionProcessorHolder);
    }

    public static final class Companion extends SingletonHolder<SplashViewModelFactory, SplashActionProcessorHolder> {
        private Companion() {
            // The constructor reference is given to SingletonHolder as the function that creates
            // the factory from a processor holder.
            super(SplashViewModelFactory::new);
        }
    }
}
