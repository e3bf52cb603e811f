package com.galvilio.skipJoy.ui.tab.mine.device;

import b.Metadata;
import b.v.b.Function1;
import b.v.c.i_2;

@Metadata(d1 = {}, d2 = {}, mv = {1, 5, 1})
public final class DeviceMgrViewModelFactory$Companion$1 extends i_2 implements Function1<DeviceMgrActionProcessorHolder, DeviceMgrViewModelFactory> {
    public static final DeviceMgrViewModelFactory$Companion$1 INSTANCE = new DeviceMgrViewModelFactory$Companion$1();

    public DeviceMgrViewModelFactory$Companion$1() {
        // The arity of 1 and the signature string name the constructor being referenced. They must
        // match its single DeviceMgrActionProcessorHolder parameter.
        super(1, DeviceMgrViewModelFactory.class, "<init>", "<init>(Lcom/galvilio/skipJoy/ui/tab/mine/device/DeviceMgrActionProcessorHolder;)V", 0);
    }

    @Override
    public final DeviceMgrViewModelFactory invoke(DeviceMgrActionProcessorHolder deviceMgrActionProcessorHolder) {
        return new DeviceMgrViewModelFactory(deviceMgrActionProcessorHolder);
    }
}
