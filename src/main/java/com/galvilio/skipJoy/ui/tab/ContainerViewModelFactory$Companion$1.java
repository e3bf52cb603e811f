package com.galvilio.skipJoy.ui.tab;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

@Metadata(mv = {1, 5, 1}, d1 = {}, d2 = {})
public final class ContainerViewModelFactory$Companion$1 implements Function1<ContainerActionProcessorHolder, ContainerViewModelFactory> {
    public static final ContainerViewModelFactory$Companion$1 INSTANCE = new ContainerViewModelFactory$Companion$1();

    public ContainerViewModelFactory$Companion$1() {
    }

    @Override
    public final ContainerViewModelFactory invoke(ContainerActionProcessorHolder p0) {
        return new ContainerViewModelFactory(p0);
    }
}
