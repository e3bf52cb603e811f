/*
 * Subclasses supply layoutId, intents() and render(); this base inflates that layout, injects the
 * fragment before the superclass attach, and offers a scope that ends at ON_DESTROY for their
 * subscriptions. Being a HasAndroidInjector itself, it is the first injector its child fragments
 * find.
 */
package com.github.mvi.architecture.core.base.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.ScopeProvider;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;
import io.reactivex.Observable;

/**
 * An injected tab of the MVI chain: it is injected on attach by the nearest injector (parent
 * fragment, activity or application), shows its layout, sends its intents to the view model and
 * renders the view states that come back.
 */
public abstract class BaseFragment<I, S> extends InjectionFragment implements HasAndroidInjector {
    /**
     * Set by the injection in onAttach; null before that.
     */
    public DispatchingAndroidInjector<Object> androidInjector;

    /**
     * Subscriptions bound to it end at the fragment's ON_DESTROY, not its view's.
     */
    private final ScopeProvider scopeProvider = AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY);

    @Override
    public void onAttach(Context context) {
        injector().androidInjector().inject(this);
        super.onAttach(context);
    }

    private HasAndroidInjector injector() {
        // Parents nearest first, then the activity; the application is cast last and throws
        // ClassCastException if it is no HasAndroidInjector.
        for (Fragment parent = getParentFragment(); parent != null; parent = parent.getParentFragment()) {
            if (parent instanceof HasAndroidInjector) return (HasAndroidInjector) parent;
        }
        if (getActivity() instanceof HasAndroidInjector) return (HasAndroidInjector) getActivity();
        return (HasAndroidInjector) requireActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(getLayoutId(), container, false);
    }

    public abstract Observable<I> intents();

    public abstract void render(S state);

    public ScopeProvider getScopeProvider() {
        return scopeProvider;
    }

    public String getClassName() {
        return getClass().getSimpleName();
    }

    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }
}
