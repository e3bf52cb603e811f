package com.galvilio.skipJoy.ui.tab.mine.account;

import arch.mvi.core.base.data.source.BaseRepository;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.LoginResp;

import i.a.d_2;

public final class AccountMgrDataSourceRepository extends BaseRepository<AccountMgrRemoteDataSource, AccountMgrLocalDataSource> {
    public AccountMgrDataSourceRepository( AccountMgrRemoteDataSource remoteDataSource,  AccountMgrLocalDataSource localDataSource){
        super(remoteDataSource, localDataSource);
    }

    /**
     * Local user prefs are cleared before the logout request is created, so the user is signed out
     * locally even if the request later fails.
     */
    public final d_2<BaseResponse<LoginResp>> loginOut(){
        this.getLocalDataSource().clearPrefsUser();

        return getRemoteDataSource().logOut();
    }
}
