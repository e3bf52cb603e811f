/*
 * ViewModelProvider.Factory for the container (home) screen that builds a ContainerViewModel
 * around the processor holder passed to its constructor. Companion extends SingletonHolder and
 * hands it Creator, whose invoke maps a processor holder to a new factory.
 */
package com.galvilio.skipJoy.ui.tab;

import app.util.SingletonHolder;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import kotlin.jvm.functions.Function1;

/**
 * 主页 view model factory
 */
public final class ContainerViewModelFactory implements ViewModelProvider.Factory {
    public static final Companion Companion = new Companion();

    private final ContainerActionProcessorHolder actionProcessorHolder;
    public ContainerViewModelFactory(ContainerActionProcessorHolder actionProcessorHolder) {
        this.actionProcessorHolder = actionProcessorHolder;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Each call builds a new view model from the held processor holder; ViewModelProvider
        // calls create only when its store has no instance yet for the requested key.
        return (T) new ContainerViewModel(actionProcessorHolder);
    }

    @SuppressWarnings("UNCHECKED_CAST")
    public static final class Companion extends SingletonHolder<ContainerViewModelFactory, ContainerActionProcessorHolder> {
        private Companion() {
            super(Creator.INSTANCE);

        }
    }

    static final class Creator implements Function1<ContainerActionProcessorHolder, ContainerViewModelFactory> {
        public static final Creator INSTANCE = new Creator();

        public Creator() {
        }

        @Override
        public final ContainerViewModelFactory invoke(ContainerActionProcessorHolder p0) {
            return new ContainerViewModelFactory(p0);
        }
    }
}
