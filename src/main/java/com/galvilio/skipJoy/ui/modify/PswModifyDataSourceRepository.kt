package com.galvilio.skipJoy.ui.modify

import arch.mvi.core.base.data.repository.BaseRepository
import com.galvilio.skipJoy.base.BaseResponse
import com.galvilio.skipJoy.entity.CommonResp
import com.galvilio.skipJoy.utils.ParamHelper
import io.reactivex.Flowable

class PswModifyDataSourceRepository(remoteDataSource: PswModifyRemoteDataSource, localDataSource: PswModifyLocalDataSource) :
    BaseRepository<PswModifyRemoteDataSource, PswModifyLocalDataSource>(remoteDataSource, localDataSource) {

    /** Both passwords go out hashed as login sends them; the plain new one is kept if login remembers it. */
    fun modifyPsd(oldPsd: String, psd: String): Flowable<BaseResponse<CommonResp>> =
        remoteDataSource.modifyPsd(hash(oldPsd), hash(psd))
            .doOnNext { if (it.code == "0") localDataSource.updateRememberedPsd(psd) }

    private fun hash(psd: String) = ParamHelper.MD5(ParamHelper.MD5(psd + "hx").uppercase()).uppercase()
}
