/*
 * Logs the user out by clearing the locally stored user values, then returning the remote logout
 * response stream.
 */
package com.galvilio.skipJoy.ui.tab.mine.account;

import arch.mvi.core.base.data.repository.BaseRepository;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.LoginResp;

import io.reactivex.Flowable;

public final class AccountMgrDataSourceRepository extends BaseRepository<AccountMgrRemoteDataSource, AccountMgrLocalDataSource> {
    public AccountMgrDataSourceRepository( AccountMgrRemoteDataSource remoteDataSource,  AccountMgrLocalDataSource localDataSource){
        super(remoteDataSource, localDataSource);
    }

    public final Flowable<BaseResponse<LoginResp>> loginOut(){
        // The local clear runs when this method is called, before anyone subscribes, so the stored
        // values are already gone even if the returned stream is never subscribed or fails.
        this.getLocalDataSource().clearPrefsUser();

        return getRemoteDataSource().logOut();
    }
}
