/*
 * Bridges the home screen's local database and remote API by wrapping both data sources in RxJava
 * Flowables that callers subscribe to. Translations are read from the local store and reshaped
 * into a key/value map, and unsynced jump-rope records are read as-is. Token refresh persists the
 * new token pair on success. Uploading serializes records together with the stored user's profile,
 * optionally saves them locally first, and writes them back with their synchronize flag cleared
 * once the server answers with code "0".
 */
package com.galvilio.skipJoy.ui.tab.main;

import arch.mvi.core.base.data.repository.BaseRepository;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.RefreshTokenReqModel;
import com.galvilio.skipJoy.entity.RefreshTokenResp;
import com.galvilio.skipJoy.entity.UploadResp;
import com.galvilio.skipJoy.entity.room.RoomSkip;
import com.galvilio.skipJoy.entity.room.RoomTranslate;
import com.galvilio.skipJoy.entity.room.RoomUser;
import com.galvilio.skipJoy.utils.DataUtil;
import com.galvilio.skipJoy.utils.GsonUtils;
import com.galvilio.skipJoy.utils.GsonUtilsKt;
import com.galvilio.skipJoy.utils.LogUtil;
import com.galvilio.skipJoy.utils.SpHelper;
import com.galvilio.skipJoy.utils.TimeConverter;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页仓库
 */
public final class MeasureDataSourceRepository extends BaseRepository<MeasureRemoteDataSource, MeasureLocalDataSource> {

    public MeasureDataSourceRepository(MeasureRemoteDataSource remoteDataSource, MeasureLocalDataSource localDataSource) {
        super(remoteDataSource, localDataSource);
    }

    /**
     * 查询线上拉取到本地的翻译
     */
    public final Flowable<BaseResponse<LinkedHashMap<String, String>>> getLocalTrans() {
        LogUtil.INSTANCE.log("主页", "查询线上拉取到本地的翻译");
        // Rows become a LinkedHashMap so keys keep database order; a repeated key keeps the later
        // row's value. An empty result still yields an empty map wrapped in a success response
        // with code "0".
        return getLocalDataSource().queryLocalTrans()
            .map(it -> {
                LinkedHashMap<String, String> lkHm = new LinkedHashMap<>();
                if (!it.isEmpty()) {
                    LogUtil.INSTANCE.log("翻译", "不为空");
                    for (RoomTranslate rmTrs : it) {
                        lkHm.put(rmTrs.getKey(), rmTrs.getValue());
                    }

                }
                return new BaseResponse<>(lkHm, "0", "");
            });
    }

    /**
     * 查询未同步的数据
     */
    public final Flowable<List<RoomSkip>> queryNotSys() {
        return getLocalDataSource().queryNotSys()
            .map(it -> {
                // The first record is only read when the list is non-empty, so an empty result
                // logs just the count instead of throwing.
                LogUtil.INSTANCE.log("首页", "数据库查询未同步的数量 " + it.size() + (it.isEmpty() ? "" : it.get(0)));
                return it;
            });
    }

    /**
     * 刷新token
     */
    public final Flowable<BaseResponse<RefreshTokenResp>> refreshToken() {
        LogUtil.INSTANCE.log("首页", "refreshToken");
        // The request body is built from the stored token pair when this method is called, not
        // when the returned Flowable is subscribed.
        String toJson = GsonUtilsKt.toJson(new RefreshTokenReqModel(SpHelper.INSTANCE.getToken(), SpHelper.INSTANCE.getRefreashToken()));
        return getRemoteDataSource().refreshToken(toJson)
            .map(it -> {
                // Only a "0" code stores the new token and refresh token. Any other code passes
                // through unchanged and leaves the stored pair as it was.
                if ("0".equals(it.getCode())) {
                    SpHelper.INSTANCE.putToken(it.getData().getToken());
                    SpHelper.INSTANCE.putRefreashToken(it.getData().getRefresh_token());
                }
                return it;
            });
    }

    /**
     * 上传跳绳数据
     */
    public final Flowable<BaseResponse<UploadResp>> skipDataListUpload(List<RoomSkip> list, boolean isUploadAll) {
        LogUtil.INSTANCE.log("skipDataListUpload", "--" + list.size());
        List<Map<String, Object>> dataList = new ArrayList<>();

        String userString = SpHelper.INSTANCE.getUser();
        // The user profile is parsed from the JSON string stored in SpHelper. When parsing yields
        // null, a default female profile is used, so sex, age, height and weight are always
        // filled.
        RoomUser user = GsonUtils.getINSTANCE().fromJson(userString, RoomUser.class);
        if (user == null) {
            user = DataUtil.INSTANCE.getDefaultFemaleInfo(false, "");
        }
        for (RoomSkip rm : list) {
            // Each record becomes its own flat map. The profile fields below come from the same
            // user for every record in the batch.
            Map<String, Object> hashMap = new HashMap<>(16);
            hashMap.put("uid", rm.getUid());
            hashMap.put("suid", rm.getSuid());
            hashMap.put("measured_time", rm.getMeasured_time());
            hashMap.put("device_id", rm.getDevice_id());
            hashMap.put("data_id", rm.getData_id());
            hashMap.put("mode", rm.getMode());
            hashMap.put("skip_count", rm.getSkip_count());
            hashMap.put("elapsed_time", rm.getElapsed_time());
            hashMap.put("avg_freq", rm.getAvg_freq());
            hashMap.put("fastest_freq", rm.getFastest_freq());
            hashMap.put("setting", rm.getSetting());
            hashMap.put("calories_burned", rm.getCalories_burned());
            hashMap.put("fat_burn_efficiency", rm.getFat_burn_efficiency());
            // The frequency list is sent as a JSON string embedded inside the outer JSON body, not
            // as a nested array.
            hashMap.put("freqs", GsonUtilsKt.toJson(rm.getFreqs()));

            // 性别
            hashMap.put("sex", user.getSex());

            // 年龄
            hashMap.put("age", TimeConverter.INSTANCE.getAge(user.getBirthday()));
            // 身高
            hashMap.put("height", user.getHeight());

            // 体重
            hashMap.put("weight", user.getWeight());
            dataList.add(hashMap);
        }
        Map<String, Object> hashMap = new HashMap<>(16);
        hashMap.put("datas", dataList);
        // This save runs synchronously at call time, before the upload is subscribed, so the
        // records are stored even if the upload later fails.
        if (!isUploadAll) {
            // 不是强制更新的,存储到本地
            getLocalDataSource().saveSkipDataList(list);
        }
        return getRemoteDataSource().skipDataUp(GsonUtilsKt.toJson(hashMap))
            .map(it -> {
                // On success the caller's own RoomSkip objects are mutated to synchronize 0 and
                // written back in one batch update. Failure codes leave the database rows
                // untouched.
                if ("0".equals(it.getCode())) {
                    List<RoomSkip> syncedList = new ArrayList<>();
                    for (RoomSkip i : list) {
                        i.setSynchronize(0);
                        syncedList.add(i);
                    }
                    getLocalDataSource().updateSkipDataList(syncedList);
                }
                return it;

            });
    }
}
