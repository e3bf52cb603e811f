package com.galvilio.skipJoy.ui.tab.chart;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

@Metadata(mv = {1, 5, 1}, d1 = {}, d2 = {})
public final class ChartViewModelFactory$Companion$1 implements Function1<ChartActionProcessorHolder, ChartViewModelFactory> {
    public static final ChartViewModelFactory$Companion$1 INSTANCE = new ChartViewModelFactory$Companion$1();

    public ChartViewModelFactory$Companion$1() {
    }

    @Override
    public final ChartViewModelFactory invoke(ChartActionProcessorHolder p0) {
        return new ChartViewModelFactory(p0);
    }
}
