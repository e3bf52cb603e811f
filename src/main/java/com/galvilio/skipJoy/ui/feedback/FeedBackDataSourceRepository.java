/*
 * Gives the feedback screen three network operations: submitting a question, uploading a log file
 * and uploading a photo. It holds a remote and a local source through BaseRepository, and each of
 * these methods delegates straight to the remote source.
 */
package com.galvilio.skipJoy.ui.feedback;

import arch.mvi.core.base.data.repository.BaseRepository;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.CommonResp;
import com.galvilio.skipJoy.entity.QuestionSubmitReqModel;
import com.galvilio.skipJoy.entity.UploadLogResp;
import com.galvilio.skipJoy.entity.UploadPhoto2Resp;

import io.reactivex.Flowable;

/**
 * Repository module for handling data operations.
 */
public final class FeedBackDataSourceRepository
        extends BaseRepository<FeedBackRemoteDataSource, FeedBackLocalDataSource> {

    public FeedBackDataSourceRepository(
            FeedBackRemoteDataSource remoteDataSource,
            FeedBackLocalDataSource localDataSource) {
        // BaseRepository keeps both sources; the methods below reach the remote one through
        // getRemoteDataSource.
        super(remoteDataSource, localDataSource);
    }

    /**
     * 问题提交接口
     */
    public final Flowable<BaseResponse<CommonResp>> feedback(QuestionSubmitReqModel feedback) {
        // The request model goes to the remote source unchanged, and the Flowable it returns is
        // passed back without added operators.
        return getRemoteDataSource().feedback(feedback);
    }

    /**
     * 上传日志接口
     */
    public final Flowable<BaseResponse<UploadLogResp>> uploadFile(String path) {
        // The path string is forwarded as given; this method does no file checks of its own.
        return getRemoteDataSource().uploadFile(path);
    }

    /**
     * 图片上传接口
     */
    public final Flowable<BaseResponse<UploadPhoto2Resp>> uploadPhoto2(String path) {
       // Same pass-through pattern as uploadFile, returning the photo-specific response type.
       return getRemoteDataSource().uploadPhoto2(path);
    }
}
