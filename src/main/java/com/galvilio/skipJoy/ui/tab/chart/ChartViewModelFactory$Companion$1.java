package com.galvilio.skipJoy.ui.tab.chart;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

@Metadata(mv = {1, 5, 1}, d1 = {}, d2 = {})
public final class ChartViewModelFactory$Companion$1 extends FunctionReferenceImpl implements Function1<ChartActionProcessorHolder, ChartViewModelFactory> {
    public static final ChartViewModelFactory$Companion$1 INSTANCE = new ChartViewModelFactory$Companion$1();

    public ChartViewModelFactory$Companion$1() {
        super(1, ChartViewModelFactory.class, "<init>", "<init>(Lcom/galvilio/skipJoy/ui/tab/chart/ChartActionProcessorHolder;)V", 0);
    }

    @Override
    public final ChartViewModelFactory invoke(ChartActionProcessorHolder p0) {
        return new ChartViewModelFactory(p0);
    }
}
