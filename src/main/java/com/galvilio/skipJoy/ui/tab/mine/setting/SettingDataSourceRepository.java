/*
 * Forwards logout to an AccountMgrDataSourceRepository and returns its Flowable unchanged, so
 * settings and account management share the same logout path.
 */
package com.galvilio.skipJoy.ui.tab.mine.setting;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.LoginResp;
import com.galvilio.skipJoy.ui.tab.mine.account.AccountMgrDataSourceRepository;

import io.reactivex.Flowable;

/**
 * The settings screen's repository: the logout through the account management one.
 */
public final class SettingDataSourceRepository {
    private final AccountMgrDataSourceRepository account;

    public SettingDataSourceRepository(AccountMgrDataSourceRepository account) {
        this.account = account;
    }

    /**
     * Nothing is added here; subscription, threading and errors are whatever the account
     * repository's loginOut provides.
     */
    public Flowable<BaseResponse<LoginResp>> loginOut() {
        return account.loginOut();
    }
}
