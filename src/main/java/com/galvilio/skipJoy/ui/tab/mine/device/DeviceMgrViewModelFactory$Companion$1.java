package com.galvilio.skipJoy.ui.tab.mine.device;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

@Metadata(d1 = {}, d2 = {}, mv = {1, 5, 1})
public final class DeviceMgrViewModelFactory$Companion$1 implements Function1<DeviceMgrActionProcessorHolder, DeviceMgrViewModelFactory> {
    public static final DeviceMgrViewModelFactory$Companion$1 INSTANCE = new DeviceMgrViewModelFactory$Companion$1();

    public DeviceMgrViewModelFactory$Companion$1() {
    }

    @Override
    public final DeviceMgrViewModelFactory invoke(DeviceMgrActionProcessorHolder deviceMgrActionProcessorHolder) {
        return new DeviceMgrViewModelFactory(deviceMgrActionProcessorHolder);
    }
}
