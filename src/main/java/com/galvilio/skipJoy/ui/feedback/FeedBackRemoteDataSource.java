/*
 * Network side of feedback: the question form goes to the user service as a JSON body, and files
 * go up as multipart forms built by one helper. The log and photo uploads differ in endpoint and
 * in the photo's extra type part; both subscribe on the io scheduler, while the feedback call sets
 * none.
 */
package com.galvilio.skipJoy.ui.feedback;

import arch.mvi.core.base.data.repository.DataSource;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.CommonResp;
import com.galvilio.skipJoy.entity.QuestionSubmitReqModel;
import com.galvilio.skipJoy.entity.UploadLogResp;
import com.galvilio.skipJoy.entity.UploadPhoto2Resp;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;
import com.galvilio.skipJoy.utils.GsonUtilsKt;
import com.galvilio.skipJoy.utils.ParamHelper;

import io.reactivex.Flowable;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class FeedBackRemoteDataSource implements DataSource {
    private final ServiceManager serviceManager;
    private final SchedulerProvider schedulers;

    public FeedBackRemoteDataSource(ServiceManager serviceManager, SchedulerProvider schedulers) {
        this.serviceManager = serviceManager;
        this.schedulers = schedulers;
    }

    /** A form with the file as the "files" part, plus the "type" part when type is given. */
    private static MultipartBody form(File file, String type) {
        // The file part's content type is multipart/form-data and its filename is the file's own
        // name; OkHttp reads the file only when the request body is written.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("files", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        // A null type leaves the part out, as the log upload does; the photo upload passes "0".
        if (type != null) {
            builder.addFormDataPart("type", type);
        }
        return builder.build();
    }

    public final Flowable<BaseResponse<CommonResp>> feedback(QuestionSubmitReqModel req) {
        // The request model goes through the toJson extension from GsonUtilsKt, then ParamHelper
        // builds the body.
        return serviceManager.getUserService().feedback(ParamHelper.INSTANCE.buildReqBody(GsonUtilsKt.toJson(req)));
    }

    /** Uploads the log archive at path. */
    public final Flowable<BaseResponse<UploadLogResp>> uploadFile(String path) {
        return serviceManager.getUserService().uploadFile(form(new File(path), null)).subscribeOn(schedulers.io());
    }

    /** Uploads a photo (type "0"); the answer carries the local path too, to tie it to the picked file. */
    public final Flowable<BaseResponse<UploadPhoto2Resp>> uploadPhoto2(String localPath) {
        return serviceManager.getUserService().uploadMultiFile(form(new File(localPath), "0"))
                .map(response -> {
                    // A reply without data passes on unchanged, with no path attached.
                    if (response.getData() != null) {
                        // The path is set on the reply object itself, so when several photos
                        // upload at once each reply can be matched to its file.
                        response.getData().setLocal_path(localPath);
                    }
                    return response;
                })
                .subscribeOn(schedulers.io());
    }
}
