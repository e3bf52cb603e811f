package com.galvilio.skipJoy.ui.tab.mine.account;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;

/**
 * Constructor reference that builds an {@link AccountMgrViewModelFactory} from a processor holder.
 */
@Metadata(
    mv = {1, 5, 1},
    d1 = {},
    d2 = {}
)
public final class AccountMgrViewModelFactory$Companion$1 implements Function1<AccountMgrActionProcessorHolder, AccountMgrViewModelFactory> {
    // Holds no state, so this one shared instance is all the Companion needs.
    public static final AccountMgrViewModelFactory$Companion$1 INSTANCE = new AccountMgrViewModelFactory$Companion$1();

    public AccountMgrViewModelFactory$Companion$1() {
    }

    @Override
    public final AccountMgrViewModelFactory invoke(AccountMgrActionProcessorHolder p1) {
        return new AccountMgrViewModelFactory(p1);
    }
}
