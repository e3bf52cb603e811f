/*
 * Creates account view models for a ViewModelProvider from one processor holder, and offers a
 * Companion that keeps a single factory, which Creator builds from the first holder it gets.
 */
package com.galvilio.skipJoy.ui.tab.mine.account;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.util.SingletonHolder;
import kotlin.jvm.functions.Function1;

public final class AccountMgrViewModelFactory implements ViewModelProvider.Factory {
    private final AccountMgrActionProcessorHolder actionProcessorHolder;
    public static final AccountMgrViewModelFactory.Companion Companion = new AccountMgrViewModelFactory.Companion();

    public AccountMgrViewModelFactory(  AccountMgrActionProcessorHolder actionProcessorHolder) {
        this.actionProcessorHolder = actionProcessorHolder;
    }

    @Override
    public  <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is never read: every call returns a new AccountMgrViewModel around the same
        // processor holder, cast unchecked to the requested type.
        return (T) new AccountMgrViewModel(this.actionProcessorHolder);
    }

    // Keeps one factory instance, built from the processor holder on first use.
    public static final class Companion extends SingletonHolder<AccountMgrViewModelFactory, AccountMgrActionProcessorHolder> {
        private Companion() {
            // Creator.INSTANCE is the function SingletonHolder calls to build the factory it
            // keeps.
            super(Creator.INSTANCE);
        }
    }

    /**
     * Constructor reference that builds an {@link AccountMgrViewModelFactory} from a processor holder.
     */
    static final class Creator implements Function1<AccountMgrActionProcessorHolder, AccountMgrViewModelFactory> {
        public static final Creator INSTANCE = new Creator();

        public Creator() {
        }

        @Override
        public final AccountMgrViewModelFactory invoke(AccountMgrActionProcessorHolder p1) {
            // Each invoke builds a new factory; keeping only one is left to SingletonHolder.
            return new AccountMgrViewModelFactory(p1);
        }
    }
}
