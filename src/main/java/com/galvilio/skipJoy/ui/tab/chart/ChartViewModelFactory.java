/*
 * ViewModelProvider.Factory for the chart tab that builds a ChartViewModel around the processor
 * holder passed to its constructor. Companion extends SingletonHolder with Creator, whose invoke
 * maps a processor holder to a new factory.
 */
package com.galvilio.skipJoy.ui.tab.chart;

import app.util.SingletonHolder;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import kotlin.jvm.functions.Function1;

@SuppressWarnings("UNCHECKED_CAST")

public final class ChartViewModelFactory implements ViewModelProvider.Factory  {
    public static final Companion Companion = new Companion();

    private final ChartActionProcessorHolder actionProcessorHolder;


    public ChartViewModelFactory(ChartActionProcessorHolder actionProcessorHolder) {
        this.actionProcessorHolder = actionProcessorHolder;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Each call builds a new view model from the held holder; ViewModelProvider calls create
        // only when its store has no instance for the key.
        return (T) new ChartViewModel(actionProcessorHolder);
    }

    @SuppressWarnings("UNCHECKED_CAST")
    public static final class Companion extends SingletonHolder<ChartViewModelFactory, ChartActionProcessorHolder> {
        private Companion() {
            super(Creator.INSTANCE);

        }
    }

    static final class Creator implements Function1<ChartActionProcessorHolder, ChartViewModelFactory> {
        public static final Creator INSTANCE = new Creator();

        public Creator() {
        }

        @Override
        public final ChartViewModelFactory invoke(ChartActionProcessorHolder p0) {
            return new ChartViewModelFactory(p0);
        }
    }
}
