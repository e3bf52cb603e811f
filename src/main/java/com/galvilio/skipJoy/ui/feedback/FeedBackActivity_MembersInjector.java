/*
 * Fills the injected fields of a FeedBackActivity: its Android injector and its view model, each
 * read from its provider at injection time. The fields are assigned directly, so they must stay
 * reachable from this package.
 */
package com.galvilio.skipJoy.ui.feedback;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class FeedBackActivity_MembersInjector implements MembersInjector<FeedBackActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<FeedBackViewModel> mViewModelProvider;

  public FeedBackActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<FeedBackViewModel> mViewModelProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mViewModelProvider = mViewModelProvider;
  }

  public static MembersInjector<FeedBackActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<FeedBackViewModel> mViewModelProvider) {
    return new FeedBackActivity_MembersInjector(androidInjectorProvider, mViewModelProvider);
  }

  @Override
  public void injectMembers(FeedBackActivity instance) {
    // The injector is set before the view model is requested, so the activity's injector is in
    // place when the view-model provider runs.
    instance.androidInjector = androidInjectorProvider.get();
    injectMViewModel(instance, mViewModelProvider.get());
  }

  /**
   * Exposed separately so the view model alone can be set on an instance without going through
   * injectMembers.
   */
  public static void injectMViewModel(FeedBackActivity instance, FeedBackViewModel mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
