/*
 * Splash-screen repository that loads translations and server settings. getSetting first reads the
 * stored translation entries for the current language on the calling thread and installs them as
 * the application's translation map. It then returns the remote config call mapped so that, on
 * code "0", device name maps, the language list and the translation version are written through
 * SpHelper. Those writes can set a download flag and URL. downLoad reads the stored language map
 * and download URL and hands them to the remote data source, so it relies on values an earlier
 * getSetting stored. Both methods return the remote Observable, so the mapping and any download
 * run only when the caller subscribes.
 */
package com.galvilio.skipJoy.ui.splash;

import arch.mvi.core.base.data.repository.BaseRepository;

import com.galvilio.skipJoy.base.BaseApplication;
import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.CommonResp;
import com.galvilio.skipJoy.entity.room.RoomTranslate;
import com.galvilio.skipJoy.sdk.SDKManager;
import com.galvilio.skipJoy.utils.GsonUtils;
import com.galvilio.skipJoy.utils.GsonUtilsKt;
import com.galvilio.skipJoy.utils.LogUtil;
import com.galvilio.skipJoy.utils.SpHelper;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

public final class SplashRepository extends BaseRepository<LoginRemoteDataSource, LoginLocalDataSource> {

    public SplashRepository(LoginRemoteDataSource remoteDataSource, LoginLocalDataSource localDataSource) {
        super(remoteDataSource, localDataSource);
    }

    public final Observable<BaseResponse<CommonResp>> getSetting(final boolean hasWritePermission) {
        //先从数据库加载词条
        List<RoomTranslate> transList = getLocalDataSource().getDatabase().transDao().loadAllTranslate(SpHelper.INSTANCE.getLanguage());
        // LinkedHashMap keeps the database order; if two entries share a key, the later one wins.
        var transMap = new LinkedHashMap<String, String>();
        // With no stored entries the application map is left as it was, not cleared.
        if (!transList.isEmpty()) {
            LogUtil.INSTANCE.log("翻译", "不为空");
            for (var i : transList) {
                transMap.put(i.getKey(), i.getValue());
            }
            BaseApplication.Companion.getINSTANCE().setTranslateMap(transMap);
        }

        LogUtil.INSTANCE.log("翻译", "getSetting");
        // The database read above has already run, while everything inside map runs only when the
        // returned Observable emits.
        return getRemoteDataSource().getConfig("")
                .map(it -> {
                    if (Objects.equals(it.getCode(), "0")) {
                        // A null or empty name map leaves the earlier SDK and preference values in
                        // place; otherwise both receive the same JSON form.
                        if (it.getData().getName_maps() != null && it.getData().getName_maps().size() > 0) {
                            SDKManager.Companion.getInstance().setDeviceNameMap(GsonUtilsKt.toJson(it.getData().getName_maps()));
                            SpHelper.INSTANCE.putDevNameMap(GsonUtilsKt.toJson(it.getData().getName_maps()));
                        }
                        var lang = it.getData().getLang();
                        var fileMap = new LinkedHashMap<String, String>();
                        if (lang != null) {
                            var transFileList = lang.getLang_list();
                            // A null or empty language list keeps the previously stored language
                            // map.
                            if (transFileList != null && !transFileList.isEmpty()) {
                                for (var i : transFileList) {
                                    fileMap.put(i.getCode(), i.getName());
                                }
                                SpHelper.INSTANCE.putLangMap(GsonUtilsKt.toJson(fileMap));
                            }
                            // A zero-length URL skips all version handling, so the download flag
                            // is not reset either.
                            if (lang.getUrl().length() > 0) {
                                var ver = SpHelper.INSTANCE.getTranslateVer();
                                LogUtil.INSTANCE.log("翻译版本", " 本地："+ver+"服务器 "+lang.getLang_ver());
                                // Example: stored version 3, server version 4 means a new file is
                                // needed. Nothing is stored without write permission, so the
                                // mismatch shows up again on the next call.
                                if (lang.getLang_ver() != ver){
                                    LogUtil.INSTANCE.log("语言版本不一致", " ---");
                                    if (hasWritePermission){
                                        // Old entries are deleted before the new version is
                                        // recorded, so the local table is empty until a download
                                        // refills it.
                                        getLocalDataSource().getDatabase().transDao().deleteAll();
                                        SpHelper.INSTANCE.putNeedDownLoad(true);
                                        SpHelper.INSTANCE.putDownLoadUrl(lang.getUrl());
                                        SpHelper.INSTANCE.putTranslateVer(lang.getLang_ver());
                                    }
                                }else{
                                    // Equal versions clear any pending download flag left by an
                                    // earlier mismatch.
                                    SpHelper.INSTANCE.putNeedDownLoad(false);
                                }
                            }
                        }
                    }
                    // Every emission carries a fixed CommonResp(1) with the server's code and
                    // message, so callers tell success only by the code.
                    return new BaseResponse<>(new CommonResp(1), it.getCode(), it.getMsg());
                });
    }

    public final Observable<BaseResponse<CommonResp>> downLoad() {
        LogUtil.INSTANCE.log("翻译", "downLoad");
        var langStr = SpHelper.INSTANCE.getLangMap();
        // The stored JSON is parsed into a raw LinkedHashMap of language code to name, as written
        // by getSetting.
        var langMap = GsonUtils.getINSTANCE().fromJson(langStr, LinkedHashMap.class);
        return getRemoteDataSource().downLoadFile(SpHelper.INSTANCE.getDownLoadUrl(), langMap);
    }
}
