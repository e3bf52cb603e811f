package com.galvilio.skipJoy.ui.forget

import arch.mvi.core.base.data.repository.BaseRepository
import com.galvilio.skipJoy.base.BaseResponse
import com.galvilio.skipJoy.entity.PsdResetResp
import io.reactivex.Flowable

/**
 * Verification code and new password by e-mail. Registration takes the same two steps, so with
 * isRegister the password creates the account instead of replacing its password.
 */
class ResetPswDataSourceRepository(remoteDataSource: ResetPswRemoteDataSource, private val isRegister: Boolean) :
    BaseRepository<ResetPswRemoteDataSource, Unit>(remoteDataSource, Unit) {

    fun getVerCode(email: String): Flowable<BaseResponse<PsdResetResp>> = remoteDataSource.getVerCode(email)

    fun resetPsd(email: String, verCode: String, psd: String, verToken: String): Flowable<BaseResponse<PsdResetResp>> =
        if (isRegister) {
            remoteDataSource.register(email, verCode, psd, verToken).map { BaseResponse(PsdResetResp(""), it.code, it.msg) }
        } else {
            remoteDataSource.resetPsd(email, verCode, psd, verToken)
        }
}
