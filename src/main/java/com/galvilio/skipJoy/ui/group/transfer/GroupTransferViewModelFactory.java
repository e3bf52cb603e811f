/*
 * Builds GroupTransferViewModel instances for a ViewModelProvider, handing each one the processor
 * holder given at construction.
 */
package com.galvilio.skipJoy.ui.group.transfer;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class GroupTransferViewModelFactory implements ViewModelProvider.Factory {
    private final GroupTransferActionProcessorHolder actionProcessorHolder;

    public GroupTransferViewModelFactory(GroupTransferActionProcessorHolder actionProcessorHolder) {
        Intrinsics.checkNotNullParameter(actionProcessorHolder, "actionProcessorHolder");
        this.actionProcessorHolder = actionProcessorHolder;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // modelClass is only checked for null and never compared, so every call returns a new
        // GroupTransferViewModel cast to T.
        return (T) new GroupTransferViewModel(actionProcessorHolder);
    }

}
