package com.galvilio.skipJoy.ui.del

import arch.mvi.core.base.data.repository.BaseRepository
import com.galvilio.skipJoy.base.BaseResponse
import com.galvilio.skipJoy.entity.CommonResp
import com.galvilio.skipJoy.ui.tab.mine.account.AccountMgrLocalDataSource
import io.reactivex.Flowable

/** Once the server has deleted the account, the user is signed out here as a logout does. */
class AccountDelDataSourceRepository(remoteDataSource: AccountDelRemoteDataSource, localDataSource: AccountMgrLocalDataSource) :
    BaseRepository<AccountDelRemoteDataSource, AccountMgrLocalDataSource>(remoteDataSource, localDataSource) {

    fun delAccount(password: String): Flowable<BaseResponse<CommonResp>> =
        remoteDataSource.delAccount(password).doOnNext { if (it.code == "0") localDataSource.clearPrefsUser() }
}
