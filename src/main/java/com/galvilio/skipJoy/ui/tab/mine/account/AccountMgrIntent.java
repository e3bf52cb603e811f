/*
 * Defines the two intents the account screen can send, initial and logout, as a closed set of
 * stateless objects reached through INSTANCE.
 */
package com.galvilio.skipJoy.ui.tab.mine.account;

/**
 * Intents sent from the account management screen.
 */
public abstract class AccountMgrIntent {
    /**
     * Private, so only the nested intents can extend this class.
     */
    private AccountMgrIntent() {}

    public final static class InitialIntent extends AccountMgrIntent {
        public final static InitialIntent INSTANCE = new InitialIntent();
        private InitialIntent() {
            super();
        }
    }
    public final static class LoginOutIntent extends AccountMgrIntent {
        public final static LoginOutIntent INSTANCE = new LoginOutIntent();
        private LoginOutIntent() {
            super();
        }
    }
}
