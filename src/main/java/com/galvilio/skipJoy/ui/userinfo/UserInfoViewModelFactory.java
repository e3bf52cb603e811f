/*
 * Supplies UserInfoViewModel instances to the ViewModelProvider, each built from the one
 * UserInfoActionProcessorHolder held by the factory. Companion hands SingletonHolder the Creator
 * function, which builds a factory from a holder.
 */
package com.galvilio.skipJoy.ui.userinfo;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.util.SingletonHolder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function1;

public final class UserInfoViewModelFactory implements ViewModelProvider.Factory {
  public static final Companion Companion;
  private final UserInfoActionProcessorHolder actionProcessorHolder;

  public UserInfoViewModelFactory(UserInfoActionProcessorHolder actionProcessorHolder) {
    super();
    this.actionProcessorHolder = actionProcessorHolder;
  }

  @Override
  public <T extends ViewModel> T create(Class<T> modelClass) {
    // modelClass is never consulted. Callers must request UserInfoViewModel, or the unchecked cast
    // fails with ClassCastException where the result is used.
    return (T) new UserInfoViewModel(this.actionProcessorHolder);
  }

  static {
    Companion = new Companion(null);
  }

  public static final class Companion extends SingletonHolder<UserInfoViewModelFactory, UserInfoActionProcessorHolder> {
    private Companion() {
      super(Creator.INSTANCE);
    }

    /**
     * This marker overload lets the static initializer create Companion even though the
     * no-argument constructor is private.
     */
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

    static final class Creator implements Function1<UserInfoActionProcessorHolder, UserInfoViewModelFactory> {
        public static final Creator INSTANCE;

        public Creator() {
        }

        @Override
        public final UserInfoViewModelFactory invoke(final UserInfoActionProcessorHolder actionProcessorHolder) {
            return new UserInfoViewModelFactory(actionProcessorHolder);
        }

        static {
            INSTANCE = new Creator();
        }
    }
}
