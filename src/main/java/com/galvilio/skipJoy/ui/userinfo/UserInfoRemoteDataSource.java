/*
 * Sends user-profile requests to the remote user service through the injected ServiceManager,
 * using the injected SchedulerProvider for threading. A photo upload turns a local file into a
 * multipart form request and writes the local path onto the returned data. A user save picks the
 * modify or the add endpoint depending on whether the user already has a suid. Both methods return
 * Flowables that do their work on the io scheduler, but only the upload switches its results to
 * the ui scheduler.
 */
package com.galvilio.skipJoy.ui.userinfo;

import arch.mvi.core.base.data.repository.DataSource;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.AddOrModifyUserReqModel;
import com.galvilio.skipJoy.entity.AddUserResp;
import com.galvilio.skipJoy.entity.UploadPhoto2Resp;
import com.galvilio.skipJoy.entity.room.RoomUser;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.http.service.ServiceManager;
import com.galvilio.skipJoy.utils.GsonUtilsKt;
import com.galvilio.skipJoy.utils.LogUtil;
import com.galvilio.skipJoy.utils.ParamHelper;

import io.reactivex.Flowable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.ByteString;

public final class UserInfoRemoteDataSource implements DataSource {

  private final ServiceManager serviceManager;
  private final SchedulerProvider schedulers;

  /**
   * Builds a multipart/form-data body with two parts: the file itself under the field "files", and
   * a field "type" with the value "0". It then posts the body and returns the server response with
   * the local path attached.
   */
  public final Flowable<BaseResponse<UploadPhoto2Resp>> uploadPhoto2(final String localPath) {
    final File file = new File(localPath);
    LogUtil.INSTANCE.log(
        "UserInfoDataSourceRepository", "uploadPhoto2" + file.exists() + localPath);
    final MediaType type = MediaType.parse("multipart/form-data");
    final RequestBody imgBody = RequestBody.create(type, file);
    // A fresh random UUID on each call serves as the multipart boundary passed to the builder
    // below.
    final String boundary = UUID.randomUUID().toString();

    final MediaType type2 = MultipartBody.MIXED;
    final List<MultipartBody.Part> parts = new ArrayList<MultipartBody.Part>();
    final ByteString boundaryBytes = ByteString.encodeUtf8(boundary);
    final MediaType type3 = MultipartBody.FORM;
    // Construction stops here, with an exception, unless MultipartBody.FORM is present and its type
    // reads "multipart".
    Objects.requireNonNull(type3, "type == null");
    if (!type3.type().equals("multipart")) {
      throw new IllegalArgumentException("multipart != " + type3);
    }
    final MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), imgBody);
    parts.add(part);
    // A null media type sends "0" as a plain form value with no Content-Type on that part.
    final RequestBody type4 = RequestBody.create(null, "0");
    final MultipartBody.Part part2 = MultipartBody.Part.createFormData("type", null, type4);
    parts.add(part2);
    if (parts.isEmpty()) {
      throw new IllegalStateException("Multipart body must have at least one part.");
    }

    final MultipartBody.Builder builder = new MultipartBody.Builder(boundaryBytes.utf8()).setType(type3);
    for (MultipartBody.Part item : parts) {
      builder.addPart(item);
    }
    final MultipartBody requestBody = builder.build();

    return serviceManager.getUserService().uploadMultiFile(requestBody)
        .map(response -> {
            // The response data carries the local path, so subscribers can match the server's
            // result to the file they picked.
            response.getData().setLocal_path(localPath);
            return response;
        })
        .subscribeOn(schedulers.io())
        .observeOn(schedulers.ui());

  }

  public UserInfoRemoteDataSource(ServiceManager serviceManager, SchedulerProvider schedulers) {
    super();

    this.serviceManager = serviceManager;
    this.schedulers = schedulers;
  }

  public final Flowable<BaseResponse<AddUserResp>> addOrModifyUser(RoomUser user) {
    Flowable<BaseResponse<AddUserResp>> result;
    AddOrModifyUserReqModel reqModel = new AddOrModifyUserReqModel(user.getSuid(),
        user.getNickname(),
        user.getSex(),
        user.getBirthday(),
        user.getHeight(),
        user.getWeight(),
        user.getPeople_type(),
        user.getPhoto());

    String toJson = GsonUtilsKt.toJson(reqModel);
    boolean goUp;
    // A non-empty suid means the user already exists on the server and goes to modifysub. An empty
    // suid, such as "", goes to addsub. Both paths send the same JSON of the eight profile fields.
    if (user.getSuid().length() > 0) {
      goUp = true;
    } else {
      goUp = false;
    }
    if (goUp) {
      // No observeOn is applied here, so emissions arrive on the io thread unless the caller
      // switches threads.
      result = serviceManager.getUserService().modifysub(
          ParamHelper.INSTANCE.buildReqBody(toJson))
          .subscribeOn(schedulers.io());
    } else {
      result = serviceManager.getUserService().addsub(
          ParamHelper.INSTANCE.buildReqBody(toJson))
          .subscribeOn(schedulers.io());
    }
    return result;
  }
}
