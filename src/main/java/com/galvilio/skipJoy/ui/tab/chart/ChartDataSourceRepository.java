/*
 * Repository for the chart tab that reads skip records from the local database and deletes records
 * first on the server, then locally. skipDel turns the records into one JSON string for the remote
 * source and removes the local rows only once that remote call completes. queryAllSkipData writes
 * a log line and defers to the local source.
 */
package com.galvilio.skipJoy.ui.tab.chart;

import arch.mvi.core.base.data.repository.BaseRepository;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.CommonResp;
import com.galvilio.skipJoy.entity.room.RoomSkip;
import com.galvilio.skipJoy.utils.GsonUtilsKt;
import com.galvilio.skipJoy.utils.LogUtil;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 图表仓库
 */
public final class ChartDataSourceRepository   extends BaseRepository<ChartRemoteDataSource, ChartLocalDataSource> {

    public ChartDataSourceRepository(ChartRemoteDataSource remoteDataSource, ChartLocalDataSource localDataSource) {
        super(remoteDataSource, localDataSource);
    }




    /**
     * 删除
     */
    public final  Flowable<BaseResponse<CommonResp>> skipDel(List<RoomSkip> list) {

            // One entry per record: two records with data_id values a and b give
            // {"datas":[{"suid":0,"data_id":a},{"suid":0,"data_id":b}]}. An empty list still sends
            // a request, with an empty datas array.
            List datas = new ArrayList();
            Iterator<RoomSkip> iterator = list.iterator();

            while(iterator.hasNext()) {
                RoomSkip roomSkip = iterator.next();
                Map<String,Object> map = new HashMap<>();
                map.put("suid", 0);
                map.put("data_id", roomSkip.getData_id());
                datas.add(map);
            }
            Map<String ,Object> entity = new HashMap<>(16);
            entity.put("datas", datas);
            String strEntity = GsonUtilsKt.toJson(entity);
            // Local rows are deleted only when the remote Flowable completes; if it ends with an
            // error, completion is never signalled and the local records stay.
            return getRemoteDataSource().skipDel(strEntity).doOnComplete(() -> {

                for(RoomSkip roomSkip : list) {
                    getLocalDataSource().skipDel(roomSkip);
                }

            });
        }


    public final Flowable<List<RoomSkip>> queryAllSkipData() {
        LogUtil.INSTANCE.log("ss","图表去查询");
        return getLocalDataSource().queryAllSkipData();
    }



}
