package com.galvilio.skipJoy.ui.tab;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

@Metadata(mv = {1, 5, 1}, d1 = {}, d2 = {})
public final class ContainerViewModelFactory$Companion$1 extends FunctionReferenceImpl implements Function1<ContainerActionProcessorHolder, ContainerViewModelFactory> {
    public static final ContainerViewModelFactory$Companion$1 INSTANCE = new ContainerViewModelFactory$Companion$1();

    public ContainerViewModelFactory$Companion$1() {
        super(1, ContainerViewModelFactory.class, "<init>", "<init>(Lcom/galvilio/skipJoy/ui/tab/ContainerActionProcessorHolder;)V", 0);
    }

    @Override
    public final ContainerViewModelFactory invoke(ContainerActionProcessorHolder p0) {
        return new ContainerViewModelFactory(p0);
    }
}
