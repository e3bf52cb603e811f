/*
 * Retrofit endpoints for user-side data: configs, token refresh, data sync, sub-users, settings,
 * file uploads, feedback, skip data, medals, device binding and groups. Most take a prebuilt
 * RequestBody and return a Flowable of BaseResponse; getconfigs and downLoadFile return an
 * Observable instead, and the two upload calls take a MultipartBody. No request is made until the
 * returned stream is subscribed. downLoadFile alone ignores the base URL and fetches the full
 * address it is given.
 */
package com.galvilio.skipJoy.http.service

import com.galvilio.skipJoy.base.BaseResponse
import com.galvilio.skipJoy.entity.AddUserResp
import com.galvilio.skipJoy.entity.BingDevResp
import com.galvilio.skipJoy.entity.CommonResp
import com.galvilio.skipJoy.entity.ConfigResp
import com.galvilio.skipJoy.entity.GetDevAndBindResp
import com.galvilio.skipJoy.entity.RefreshTokenResp
import com.galvilio.skipJoy.entity.UploadLogResp
import com.galvilio.skipJoy.entity.UploadPhoto2Resp
import com.galvilio.skipJoy.entity.UploadResp
import com.galvilio.skipJoy.entity.room.RoomBind
import com.galvilio.skipJoy.entity.room.RoomDevice
import com.galvilio.skipJoy.entity.room.RoomGroup
import com.galvilio.skipJoy.entity.room.RoomMetal
import com.galvilio.skipJoy.entity.room.RoomParentMetal
import com.galvilio.skipJoy.entity.room.RoomSkip
import com.galvilio.skipJoy.entity.room.RoomUser
import io.reactivex.Flowable
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface UserService {
    @POST("config/getconfigs")
    fun getconfigs(@Body body: RequestBody): Observable<BaseResponse<ConfigResp>>

    @GET
    @Streaming
    fun downLoadFile(@Url url: String): Observable<ResponseBody>

    @POST("user/refreshtoken")
    fun refreshtoken(@Body body: RequestBody): Flowable<BaseResponse<RefreshTokenResp>>

    /**
     * Named sysServer, but posts to user/syncdata; the reply's data is a list of RoomSkip records.
     */
    @POST("user/syncdata")
    fun sysServer(@Body body: RequestBody): Flowable<BaseResponse<List<RoomSkip>>>

    @POST("user/addsub")
    fun addsub(@Body body: RequestBody): Flowable<BaseResponse<AddUserResp>>

    /**
     * Answers with AddUserResp, as addsub does.
     */
    @POST("user/modifysub")
    fun modifysub(@Body body: RequestBody): Flowable<BaseResponse<AddUserResp>>

    /**
     * The reply's data is typed Any, so no specific payload type is bound here.
     */
    @POST("user/setting")
    fun setting(@Body body: RequestBody): Flowable<BaseResponse<Any>>

    /**
     * Uploads several files in one multipart body and answers with UploadPhoto2Resp.
     */
    @POST("file/uploadmultifile")
    fun uploadMultiFile(@Body body: MultipartBody): Flowable<BaseResponse<UploadPhoto2Resp>>

    /**
     * Single-file multipart upload, answered with UploadLogResp.
     */
    @POST("file/uploadfile")
    fun uploadFile(@Body body: MultipartBody): Flowable<BaseResponse<UploadLogResp>>

    @POST("user/feedback")
    fun feedback(@Body body: RequestBody): Flowable<BaseResponse<CommonResp>>

    /**
     * Answers with the UploadResp that carries a sync_time.
     */
    @POST("skip/uploadskipdata")
    fun uploadSkipData(@Body body: RequestBody): Flowable<BaseResponse<UploadResp>>

    @POST("skip/delskipdatas")
    fun delSkipDatas(@Body body: RequestBody): Flowable<BaseResponse<CommonResp>>

    /**
     * Answers with a list of RoomMetal, as updatedmedals does.
     */
    @POST("medal/insertmetal")
    fun insertMetal(@Body body: RequestBody): Flowable<BaseResponse<List<RoomMetal>>>

    @POST("medal/updatedmedals")
    fun updatedmedals(@Body body: RequestBody): Flowable<BaseResponse<List<RoomMetal>>>

    /**
     * Answers with medal groups, each carrying its own medals list.
     */
    @POST("medal/usermedals")
    fun getUserMedals(@Body body: RequestBody): Flowable<BaseResponse<List<RoomParentMetal>>>

    @POST("device/binddevice")
    fun binddevice(@Body body: RequestBody): Flowable<BaseResponse<BingDevResp>>

    @POST("device/modifybinddevice")
    fun modifybinddevice(@Body body: RequestBody): Flowable<BaseResponse<CommonResp>>

    @POST("device/unbinddevice")
    fun unbinddevice(@Body body: RequestBody): Flowable<BaseResponse<CommonResp>>

    @POST("device/bindlist")
    fun getBindList(@Body body: RequestBody): Flowable<BaseResponse<List<RoomBind>>>

    @POST("device/devicelist")
    fun getDevList(@Body body: RequestBody): Flowable<BaseResponse<List<RoomDevice>>>

    /**
     * GetDevAndBindResp carries devices and binds together; AboutActivity matches them by device
     * id.
     */
    @POST("device/devandbind")
    fun getDevAndBind(@Body body: RequestBody): Flowable<BaseResponse<GetDevAndBindResp>>

    /**
     * Answers with the created group as a RoomGroup.
     */
    @POST("group/create")
    fun groupCreate(@Body body: RequestBody): Flowable<BaseResponse<RoomGroup>>

    @POST("group/transfer")
    fun groupTransfer(@Body body: RequestBody): Flowable<BaseResponse<CommonResp>>

    /**
     * Answers with the group's members as RoomUser records.
     */
    @POST("group/members")
    fun groupMembers(@Body body: RequestBody): Flowable<BaseResponse<List<RoomUser>>>

    @POST("group/addmember")
    fun groupMemberAdd(@Body body: RequestBody): Flowable<BaseResponse<CommonResp>>

    @POST("group/delmember")
    fun groupMemberDel(@Body body: RequestBody): Flowable<BaseResponse<CommonResp>>

    @POST("group/disband")
    fun groupDisband(@Body body: RequestBody): Flowable<BaseResponse<CommonResp>>
}
