/*
 * Creates LoginViewModel around a processor holder; Companion hands the constructor reference to
 * SingletonHolder.
 */
package com.galvilio.skipJoy.ui.login;

import app.util.SingletonHolder;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class LoginViewModelFactory implements ViewModelProvider.Factory {

    public static final Companion Companion = new Companion();

    private final LoginActionProcessorHolder actionProcessorHolder;

    public LoginViewModelFactory(LoginActionProcessorHolder actionProcessorHolder) {
        this.actionProcessorHolder = actionProcessorHolder;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is ignored, so only requests for LoginViewModel get a usable instance.
        return (T) new LoginViewModel(actionProcessorHolder);
    }

    public static final class Companion extends SingletonHolder<LoginViewModelFactory, LoginActionProcessorHolder> {
        private Companion() {
            super(LoginViewModelFactory::new);
        }
    }
}
