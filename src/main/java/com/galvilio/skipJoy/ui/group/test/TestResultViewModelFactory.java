/*
 * Supplies the test-result screen's view model with the action processor holder given at
 * construction, so one holder backs every view model this factory creates.
 */
package com.galvilio.skipJoy.ui.group.test;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * ViewModelProvider factory that injects a [TestResultActionProcessorHolder] into the
 * [TestResultViewModel]
 */
public final class TestResultViewModelFactory implements ViewModelProvider.Factory {

    private final TestResultActionProcessorHolder actionProcessorHolder;

    public TestResultViewModelFactory(TestResultActionProcessorHolder actionProcessorHolder) {

        Intrinsics.checkNotNullParameter(actionProcessorHolder, "actionProcessorHolder");

        this.actionProcessorHolder = actionProcessorHolder;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {

        Intrinsics.checkNotNullParameter(modelClass, "modelClass");

        // modelClass is only null-checked; each call builds a new TestResultViewModel from the
        // stored holder and casts it to the requested type.
        return (T) new TestResultViewModel(actionProcessorHolder);
    }

}
