/*
 * Creates DeviceMgrViewModel instances tied to one DeviceMgrActionProcessorHolder, for use with
 * ViewModelProvider. The Companion hands Creator, a function from processor holder to factory, to
 * SingletonHolder. DeviceMgrModule constructs the factory directly with its own holder.
 */
package com.galvilio.skipJoy.ui.tab.mine.device;

import app.util.SingletonHolder;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import kotlin.jvm.functions.Function1;

/**
 * 设备管理视图模型工厂
 */
public final class DeviceMgrViewModelFactory implements ViewModelProvider.Factory {
    /**
     * The static entry point to the SingletonHolder built around Creator.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Holds the constructor function from Creator.
     */
    public static final class Companion extends SingletonHolder<DeviceMgrViewModelFactory, DeviceMgrActionProcessorHolder> {
        private Companion() {
            super(Creator.INSTANCE);
        }

        /**
         * The marker argument is ignored; this constructor only delegates to the private one.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
    private final DeviceMgrActionProcessorHolder actionProcessorHolder;

    public DeviceMgrViewModelFactory(DeviceMgrActionProcessorHolder actionProcessorHolder) {
        this.actionProcessorHolder = actionProcessorHolder;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is not checked: every request gets a DeviceMgrViewModel cast to T, so asking
        // for any other class fails with a ClassCastException at the caller.
        return (T) new DeviceMgrViewModel(actionProcessorHolder);
    }

    static final class Creator implements Function1<DeviceMgrActionProcessorHolder, DeviceMgrViewModelFactory> {
        public static final Creator INSTANCE = new Creator();

        public Creator() {
        }

        @Override
        public final DeviceMgrViewModelFactory invoke(DeviceMgrActionProcessorHolder deviceMgrActionProcessorHolder) {
            return new DeviceMgrViewModelFactory(deviceMgrActionProcessorHolder);
        }
    }
}
