package com.galvilio.skipJoy.ui.userinfo;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

@Metadata(d1 = {}, d2 = {}, mv = {1, 5, 1})
public final class UserInfoViewModelFactory$Companion$1 implements Function1<UserInfoActionProcessorHolder, UserInfoViewModelFactory> {
  public static final UserInfoViewModelFactory$Companion$1 INSTANCE;

  public UserInfoViewModelFactory$Companion$1() {
  }

  @Override
  public final UserInfoViewModelFactory invoke(final UserInfoActionProcessorHolder actionProcessorHolder) {
    return new UserInfoViewModelFactory(actionProcessorHolder);
  }

  static {
    // Holds no state, so this one shared instance serves every call.
    INSTANCE = new UserInfoViewModelFactory$Companion$1();
  }
}
