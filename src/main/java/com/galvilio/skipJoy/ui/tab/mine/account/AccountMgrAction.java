/*
 * Defines a closed set of two stateless actions, initial load and logout, each used through its
 * single shared INSTANCE.
 */
package com.galvilio.skipJoy.ui.tab.mine.account;

/**
 * Actions handled by the account management processor.
 */
public abstract class AccountMgrAction {
    /**
     * Private, so only the nested classes can extend this one, and code that matches on an action
     * has just these two cases.
     */
    private AccountMgrAction() {}

    public static final class InitialAction extends AccountMgrAction {
        public static final InitialAction INSTANCE = new InitialAction();

        private InitialAction() {
            super();
        }
    }

    public static final class LoginOutAction extends AccountMgrAction {
        public static final LoginOutAction INSTANCE = new LoginOutAction();

        private LoginOutAction() {
            super();
        }
    }
}
