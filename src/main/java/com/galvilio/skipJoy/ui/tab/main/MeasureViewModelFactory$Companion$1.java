package com.galvilio.skipJoy.ui.tab.main;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

@Metadata(mv = {1, 5, 1}, d1 = {}, d2 = {})
public final class MeasureViewModelFactory$Companion$1 implements Function1<MeasureActionProcessorHolder, MeasureViewModelFactory> {
  public static final MeasureViewModelFactory$Companion$1 INSTANCE;

  public MeasureViewModelFactory$Companion$1() {
  }

  static {
    INSTANCE = new MeasureViewModelFactory$Companion$1();
  }

  @Override
  public final MeasureViewModelFactory invoke(MeasureActionProcessorHolder p0) {
    return new MeasureViewModelFactory(p0);
  }
}
