/*
 * ViewModelProvider.Factory that builds a MeasureViewModel around the processor holder passed in.
 * A nested Companion and Creator hand a holder-to-factory function to SingletonHolder.
 */
package com.galvilio.skipJoy.ui.tab.main;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.util.SingletonHolder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function1;

public final class MeasureViewModelFactory implements ViewModelProvider.Factory {
    /**
     * The Companion is created through its marker constructor, which forwards to the private
     * constructor.
     */
    public static final Companion Companion = new Companion(null);
    private final MeasureActionProcessorHolder actionProcessorHolder;

    public MeasureViewModelFactory(MeasureActionProcessorHolder actionProcessorHolder) {
        this.actionProcessorHolder = actionProcessorHolder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is ignored, and a MeasureViewModel is returned whatever type is requested,
        // cast unchecked to T.
        return (T) new MeasureViewModel(actionProcessorHolder);
    }

    /**
     * Passes Creator.INSTANCE to SingletonHolder as the function that turns a
     * MeasureActionProcessorHolder into a factory.
     */
    public static final class Companion extends SingletonHolder<MeasureViewModelFactory, MeasureActionProcessorHolder> {
        private Companion() {
            super(Creator.INSTANCE);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * A single stateless instance, created in the static block, whose invoke builds a new
     * MeasureViewModelFactory for each holder it is given.
     */
    static final class Creator implements Function1<MeasureActionProcessorHolder, MeasureViewModelFactory> {
        public static final Creator INSTANCE;

        public Creator() {
        }

        static {
            INSTANCE = new Creator();
        }

        @Override
        public final MeasureViewModelFactory invoke(MeasureActionProcessorHolder p0) {
            return new MeasureViewModelFactory(p0);
        }
    }
}
