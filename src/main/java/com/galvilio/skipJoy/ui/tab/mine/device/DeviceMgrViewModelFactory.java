package com.galvilio.skipJoy.ui.tab.mine.device;

import app.util.SingletonHolder;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * 设备管理视图模型工厂
 */
public final class DeviceMgrViewModelFactory implements ViewModelProvider.Factory {
    public static final Companion Companion = new Companion(null);

    /**
     * Holds the constructor function from DeviceMgrViewModelFactory$Companion$1.
     */
    public static final class Companion extends SingletonHolder<DeviceMgrViewModelFactory, DeviceMgrActionProcessorHolder> {
        private Companion() {
            super(DeviceMgrViewModelFactory$Companion$1.INSTANCE);
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
    private final DeviceMgrActionProcessorHolder actionProcessorHolder;

    public DeviceMgrViewModelFactory(DeviceMgrActionProcessorHolder actionProcessorHolder) {
        this.actionProcessorHolder = actionProcessorHolder;
    }

    /**
     * modelClass is not checked and the result is always a DeviceMgrViewModel, so only that class
     * may be requested.
     */
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new DeviceMgrViewModel(actionProcessorHolder);
    }
}
