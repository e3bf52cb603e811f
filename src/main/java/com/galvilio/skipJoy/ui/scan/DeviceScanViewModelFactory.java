/*
 * Gives the Android ViewModelProvider a DeviceScanViewModel built around the given action
 * processor holder; create ignores the requested class and casts the result unchecked.
 */
package com.galvilio.skipJoy.ui.scan;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class DeviceScanViewModelFactory implements ViewModelProvider.Factory {
    private final DeviceScanActionProcessorHolder actionProcessorHolder;

    public DeviceScanViewModelFactory(DeviceScanActionProcessorHolder actionProcessorHolder) {
        this.actionProcessorHolder = actionProcessorHolder;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new DeviceScanViewModel(actionProcessorHolder);
    }

}
