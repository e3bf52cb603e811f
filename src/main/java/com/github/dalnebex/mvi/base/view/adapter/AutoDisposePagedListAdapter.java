/*
 * Abstract paged-list adapter base that extends d_2 and implements e.p.d_2 and h_2, treating
 * AutoDisposeViewHolder holders specially when binding and recycling. Lifecycle owner callbacks
 * are each forwarded to a static method on c with this adapter and the owner. Scoping uses the
 * two-value LifecycleEvent enum, with events from a shared AdapterCorrespondingEvents instance.
 */
package com.github.dalnebex.mvi.base.view.adapter;

import a.p.a.n.g_2;
import a.p.a.n.h_2;

import androidx.recyclerview.widget.RecyclerView;

import app.mvi.base.view.list.adapter.holder.AdapterCorrespondingEvents;
import app.mvi.base.view.list.adapter.holder.AutoDisposeViewHolder;

import e.p.c;
import e.p.l_2;
import e.u.d_2;

import i.a.k_2;

public abstract class AutoDisposePagedListAdapter<T, VH extends RecyclerView.c0>
        extends d_2<T, VH>
        implements e.p.d_2, h_2 {

    public static final int INITIAL_POSITION = 0;

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (holder instanceof AutoDisposeViewHolder) {
            throw null;
        }
    }

    @Override
    public void onViewRecycled(VH holder) {
        // The base recycling step runs before the holder type check, so it happens for every
        // holder.
        super.onViewRecycled(holder);
        if (holder instanceof AutoDisposeViewHolder) {
            ((AutoDisposeViewHolder) holder).getAdapterPosition();
            throw null;
        }
    }

    @Override
    public void onDestroy(l_2 owner) {
        throw null;
    }

    @Override
    public Object peekLifecycle() {
        throw null;
    }

    @Override
    public k_2<AutoDisposePagedListAdapter.LifecycleEvent> lifecycle() {
        throw null;
    }

    @Override
    public void a(l_2 owner) {
        // Same pattern in the callbacks below: pass this adapter and the owner on to c.
        c.c(this, owner);
    }

    @Override
    public void b(l_2 owner) {
        c.a(this, owner);
    }

    @Override
    public void d(l_2 owner) {
        c.b(this, owner);
    }

    @Override
    public void onStart(l_2 owner) {
        c.d(this, owner);
    }

    @Override
    public void onStop(l_2 owner) {
        c.e(this, owner);
    }

    @Override
    public i.a.c requestScope() {
        return g_2.a(this);
    }

    /** Lifecycle events of the adapter used to scope subscriptions. */
    public enum LifecycleEvent {
        ON_CREATED,
        ON_DESTROY
    }

    @Override
    public a.p.a.n.d_2<AutoDisposePagedListAdapter.LifecycleEvent> correspondingEvents() {
        // One shared instance, so every adapter subclass gets the same correspondingEvents object.
        return AdapterCorrespondingEvents.INSTANCE;
    }
}
