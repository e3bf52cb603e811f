/*
 * Uploads one finished skip record and, separately, a medal together with that record.
 * skipDataUpload reads the stored user profile from SpHelper and merges it into a one-entry
 * "datas" payload. It writes the record to the local database and to SpHelper before sending, and
 * updates the local row only after the server answers with code "0". skipMetal prepares the medal
 * request first, then zips skipDataUpload with the medal call. That way the skip record is always
 * saved and sent whenever a medal is submitted.
 */
package com.galvilio.skipJoy.ui.mode.free;

import arch.mvi.core.base.data.repository.BaseRepository;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.UploadResp;
import com.galvilio.skipJoy.entity.room.MetalCondition;
import com.galvilio.skipJoy.entity.room.RoomMetal;
import com.galvilio.skipJoy.entity.room.RoomSkip;
import com.galvilio.skipJoy.entity.room.RoomUser;
import com.galvilio.skipJoy.utils.DataUtil;
import com.galvilio.skipJoy.utils.GsonUtils;
import com.galvilio.skipJoy.utils.GsonUtilsKt;
import com.galvilio.skipJoy.utils.LogUtil;
import com.galvilio.skipJoy.utils.SpHelper;
import com.galvilio.skipJoy.utils.TimeConverter;

import io.reactivex.Flowable;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class SkipModeDataSourceRepository
        extends BaseRepository<SkipModeRemoteDataSource, SkipModeLocalDataSource> {

    public SkipModeDataSourceRepository(SkipModeRemoteDataSource remoteDataSource,
            SkipModeLocalDataSource localDataSource) {
        super(remoteDataSource, localDataSource);
    }

    /**
     * The result is the server response passed through unchanged; all local writes are side
     * effects, and those after the request run only once the returned Flowable is subscribed and
     * emits.
     */
    public final Flowable<BaseResponse<UploadResp>> skipDataUpload(RoomSkip roomSkip) {
        LogUtil.INSTANCE.log("skipDataUpload", "skipDataUpload");
        String userJson = SpHelper.INSTANCE.getUser();
        RoomUser roomUser = GsonUtils.getINSTANCE().fromJson(userJson, RoomUser.class);
        // If the stored user can't be read as a RoomUser, the default profile from DataUtil is
        // used so that sex, age, height and weight below are still filled.
        if (roomUser == null) {
            roomUser = DataUtil.INSTANCE.getDefaultFemaleInfo(false, "");
        }
        ArrayList<Object> list = new ArrayList<>();
        HashMap<String, Object> datas = new HashMap<>(16);
        datas.put("uid", roomSkip.getUid());
        datas.put("suid", roomSkip.getSuid());
        datas.put("measured_time", roomSkip.getMeasured_time());
        datas.put("device_id", roomSkip.getDevice_id());
        datas.put("data_id", roomSkip.getData_id());
        datas.put("mode", roomSkip.getMode());
        datas.put("skip_count", roomSkip.getSkip_count());
        datas.put("elapsed_time", roomSkip.getElapsed_time());
        datas.put("avg_freq", roomSkip.getAvg_freq());
        datas.put("fastest_freq", roomSkip.getFastest_freq());
        datas.put("setting", roomSkip.getSetting());
        datas.put("calories_burned", roomSkip.getCalories_burned());
        datas.put("fat_burn_efficiency", roomSkip.getFat_burn_efficiency());
        // freqs is turned into a JSON string here, so it ends up as a string nested inside the
        // body when hashMap is serialized below.
        datas.put("freqs", GsonUtilsKt.toJson(roomSkip.getFreqs()));
        datas.put("sex", roomUser.getSex());
        // Age is computed from the stored birthday at upload time rather than taken from the
        // record.
        datas.put("age", TimeConverter.INSTANCE.getAge(roomUser.getBirthday()));
        datas.put("height", roomUser.getHeight());
        datas.put("weight", roomUser.getWeight());
        list.add(datas);

        HashMap<String, Object> hashMap = new HashMap<>(16);
        // The body always has the shape {"datas":[{...}]} with exactly one entry.
        hashMap.put("datas", list);

        LogUtil.INSTANCE.log("saveSkipData 上传前插入数据库", roomSkip.toString());
        // Saved before the request so the record persists even if the upload fails; saveSkipData
        // inserts or updates by data_id.
        getLocalDataSource().saveSkipData(roomSkip);
        SpHelper.INSTANCE.putLastData(GsonUtilsKt.toJson(roomSkip));
        return getRemoteDataSource().skipDataUp(GsonUtilsKt.toJson(hashMap)).map(it -> {
            // The code is compared as the string "0"; any other code leaves the row exactly as
            // saved above, with its synchronize value unchanged.
            if (Objects.equals(it.getCode(), "0")) {
                roomSkip.setSynchronize(0);
                SpHelper.INSTANCE.putSysTime(it.getData().getSync_time());
                LogUtil.INSTANCE.log("saveSkipData 上传后插入数据库", roomSkip.toString());
                // updateSkipData only rewrites an existing row, which the save above has already
                // ensured.
                getLocalDataSource().updateSkipData(roomSkip);
            }
            return it;
        });
    }

    /**
     * Each condition gets its limit time and count copied into p_time and p_count and is marked
     * complete before initConditionReq builds the request copy. An unbound medal also gets the
     * current user's suid and its class id stamped on the medal and every condition.
     */
    public final Flowable<BaseResponse<UploadResp>> skipMetal(RoomMetal roomMetal, RoomSkip skip) {
        List<MetalCondition> mutableListOf = new ArrayList<>();
        if (!roomMetal.isBindUser()) {
            // Medal not yet bound: attach the current user before building the request
            String userJson = SpHelper.INSTANCE.getUser();
            RoomUser roomUser = GsonUtils.getINSTANCE().fromJson(userJson, RoomUser.class);
            if (roomUser == null) {
                roomUser = DataUtil.INSTANCE.getDefaultFemaleInfo(false, "");
            }
            roomMetal.setSuid(roomUser.getSuid());
            roomMetal.setMedal_class_id(roomMetal.getClass_id());
            for (MetalCondition it : roomMetal.getConditions()) {
                it.setSuid(roomUser.getSuid());
                it.setP_time(it.getLimit_time());
                it.setP_count(it.getLimit_count());
                it.setCondition_id(it.getId());
                it.setIscomplete(1);
                it.setMedal_class_id(roomMetal.getClass_id());
                MetalCondition initCondition = DataUtil.INSTANCE.initConditionReq(it);
                mutableListOf.add(initCondition);
            }
        } else {
            for (MetalCondition it : roomMetal.getConditions()) {
                it.setP_time(it.getLimit_time());
                it.setP_count(it.getLimit_count());
                it.setIscomplete(1);
                MetalCondition initCondition = DataUtil.INSTANCE.initConditionReq(it);
                mutableListOf.add(initCondition);
            }
        }
        RoomMetal metalReq = DataUtil.INSTANCE.initMetalReq(roomMetal);
        metalReq.setConditions(mutableListOf);
        LogUtil.INSTANCE.log("提交服务前", roomMetal.toString());
        // When the medal is not complete, addOrUpdateMetal makes no network call and echoes the
        // request list, so the zip below still completes.
        boolean needUpload = roomMetal.getIscomplete() == 1;
        // zipWith pairs the first emission of each source, and the caller receives only the skip
        // upload response; if either source errors, the combined Flowable errors.
        return skipDataUpload(skip).zipWith(
                getRemoteDataSource().addOrUpdateMetal(needUpload, true,
                        new ArrayList<>(Collections.singletonList(metalReq))),
                (BiFunction<BaseResponse<UploadResp>, BaseResponse<List<RoomMetal>>, BaseResponse<UploadResp>>) (it1, it2) -> {
                    if (needUpload) {
                        // Only the first returned medal is read, since exactly one medal was sent;
                        // its server id is copied back and the medal is stored locally as bound.
                        LogUtil.INSTANCE.log("服务器返回", it2.getData().get(0).toString());
                        roomMetal.setId(it2.getData().get(0).getId());
                        roomMetal.setBindUser(true);
                        getLocalDataSource().updateMetal(roomMetal);
                    }
                    return it1;
                }).map(it -> it);
    }

}
