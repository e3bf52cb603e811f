/*
 * Turns a stream of user-info screen actions into a stream of results. getActionProcessor hands
 * out one transformer that shares the incoming actions, sends each action type to its own
 * transformer, and merges what they emit. Submits are checked locally before the repository is
 * called. Photo uploads and valid submits run on the io scheduler, deliver on the ui scheduler,
 * and emit InFlight before the outcome. A server response counts as success only when its code
 * equals the string "0"; other codes and stream errors become Failure results.
 */
package com.galvilio.skipJoy.ui.userinfo;

import arch.core.ext.ActivityStack;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.AddUserResp;
import com.galvilio.skipJoy.entity.CommonResp;
import com.galvilio.skipJoy.entity.Errors;
import com.galvilio.skipJoy.entity.UploadPhoto2Resp;
import com.galvilio.skipJoy.entity.UploadPhotoResp;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.utils.ParamHelper;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.internal.operators.observable.ObservableFromPublisher;
import io.reactivex.internal.operators.observable.ObservableJust;

import java.util.Objects;

public final class UserInfoActionProcessorHolder {
    private final UserInfoDataSourceRepository repository;
    private final SchedulerProvider schedulers;
    private final ObservableTransformer<UserInfoAction.InitialAction, UserInfoResult.InitialResult> initialActionTransformer;
    private final ObservableTransformer<UserInfoAction.UploadPhoto2Action, UserInfoResult.UploadPhoto2Result> uploadPhoto2ActionTransformer;
    private final ObservableTransformer<UserInfoAction.SubmitAction, UserInfoResult.ClickSubmitResult> clickActionTransformer;
    private final ObservableTransformer<UserInfoAction, UserInfoResult> actionProcessor;

    public UserInfoActionProcessorHolder(UserInfoDataSourceRepository repository, SchedulerProvider schedulers) {
        this.repository = repository;
        this.schedulers = schedulers;

        // Each initial action maps straight to the singleton InitialResult, with no repository
        // work.
        initialActionTransformer = action -> {
            return action.flatMap(it -> {
                return Observable.just(UserInfoResult.InitialResult.INSTANCE);
            });
        };

        uploadPhoto2ActionTransformer = actions -> {
            return actions.flatMap(o -> {
                Flowable<BaseResponse<UploadPhoto2Resp>> r =
                  repository.uploadPhoto2(o.getPath()).subscribeOn(schedulers.io());
                // onErrorReturn turns any error from the upload or its mapping into one Failure
                // that carries the uploaded path. The inner stream then completes, so the outer
                // flatMap and later actions keep working instead of the whole result stream
                // terminating.
                Observable<UserInfoResult.UploadPhoto2Result> r1 = new ObservableFromPublisher<>(r)
                  .flatMap(resp -> onProcessUpload2Result(resp))
                  .onErrorReturn(it0 -> {
                      return new UserInfoResult.UploadPhoto2Result.Failure(new Errors.UploadPhotoError(o.getPath()));
                  });
                // startWith makes InFlight the first item for every upload, emitted before the
                // repository answer arrives.
                return r1.subscribeOn(schedulers.io()).observeOn(schedulers.ui()).startWith(UserInfoResult.UploadPhoto2Result.InFlight.INSTANCE);
            });
        };

        clickActionTransformer = actions -> {
            return actions.flatMap(o -> {
                // The returned code drives both branches: it decides validity here and, when
                // invalid, is turned into the error message.
                int code = ParamHelper.INSTANCE.checkUserParams(o.getUser());
                // -1 means all user parameters are valid
                if (code == -1) {
                    // Only users that pass validation reach the repository. A thrown error becomes
                    // a Failure that wraps the throwable itself, unlike the upload path, which
                    // wraps a typed error.
                    return new ObservableFromPublisher<>(repository
                      .addOrModifyUser(o.getUser()))
                      .flatMap(resp -> onProcessResult(resp))
                      .onErrorReturn(it -> new UserInfoResult.ClickSubmitResult.Failure(it))
                      .subscribeOn(schedulers.io())
                      .observeOn(schedulers.ui())
                      .startWith(UserInfoResult.ClickSubmitResult.InFlight.INSTANCE);
                } else {
                    // An invalid user yields a single Failure, with no InFlight item and no
                    // network call.
                    return onUserParamEmptyResult(code);
                }
            });
        };

        actionProcessor = actions -> {
            // publish gives all four branches one shared subscription to the upstream actions, so
            // each action is seen once by every branch and the source is not subscribed to four
            // times.
            return actions.publish(shared -> {
                ObservableSource[] r = new ObservableSource[4];

                r[0] = shared
                  .ofType(UserInfoAction.InitialAction.class)
                  .compose(initialActionTransformer);

                r[1] = shared
                  .ofType(UserInfoAction.SubmitAction.class)
                  .compose(clickActionTransformer);

                r[2] = shared
                  .ofType(UserInfoAction.UploadPhoto2Action.class)
                  .compose(uploadPhoto2ActionTransformer);

                // actions that none of the transformers above handle
                r[3] = ActivityStack.handleUnknownActions(
                  shared.filter(o -> {
                      // Actions of the four listed types are kept out of this branch; everything
                      // else goes to ActivityStack.handleUnknownActions.
                      return (!(o instanceof UserInfoAction.InitialAction)
                        && !(o instanceof UserInfoAction.SubmitAction)
                        && !(o instanceof UserInfoAction.UploadPhotoAction)
                        && !(o instanceof UserInfoAction.UploadPhoto2Action)
                      );
                  })
                );
                // Results from all branches are interleaved in the order they are emitted.
                return Observable.<UserInfoResult>mergeArray(r);
            });
        };
    }

    /**
     * Objects.equals makes a null code fall into the failure branch rather than throw. For
     * example, code "0" gives Success, and any other code gives a Failure whose message comes from
     * ParamHelper.getErrMsg.
     */
    private final Observable<UserInfoResult.ClickSubmitResult> onProcessResult(BaseResponse<AddUserResp> resp) {
        Observable<UserInfoResult.ClickSubmitResult> ret;
        if (Objects.equals(resp.getCode(), "0")) {
            // success
            ret = new ObservableJust<>(new UserInfoResult.ClickSubmitResult.Success(new CommonResp(4)));

        } else {
            ret = new ObservableJust<>(new Errors.SimpleMessageError(ParamHelper.INSTANCE.getErrMsg(resp.getCode())))
              .map(it -> new UserInfoResult.ClickSubmitResult.Failure(it)
              );
        }

        return ret;
    }

    /**
     * Same rule as onProcessResult, but success carries the response's data payload.
     */
    private final Observable<UserInfoResult.UploadPhoto2Result> onProcessUpload2Result(BaseResponse<UploadPhoto2Resp> resp) {
        Observable<UserInfoResult.UploadPhoto2Result> ret;
        if (Objects.equals(resp.getCode(), "0")) {
            // success
            ret = new ObservableJust<>(new UserInfoResult.UploadPhoto2Result.Success(resp.getData()));

        } else {
            ret = new ObservableJust<>(new Errors.SimpleMessageError(ParamHelper.INSTANCE.getErrMsg(resp.getCode())))
              .map(it -> new UserInfoResult.UploadPhoto2Result.Failure(it)
              );
        }

        return ret;
    }

    /**
     * Same code-"0" rule, mapped to UploadPhotoResult, with success carrying the response data.
     */
    private final Observable<UserInfoResult.UploadPhotoResult> onProcessUploadResult(BaseResponse<UploadPhotoResp> resp) {
        Observable<UserInfoResult.UploadPhotoResult> ret;
        if (Objects.equals(resp.getCode(), "0")) {
            // success
            ret = new ObservableJust<>(new UserInfoResult.UploadPhotoResult.Success(resp.getData()));

        } else {
            ret = new ObservableJust<>(new Errors.SimpleMessageError(ParamHelper.INSTANCE.getErrMsg(resp.getCode())))
              .map(it -> new UserInfoResult.UploadPhotoResult.Failure(it)
              );
        }

        return ret;
    }

    /**
     * Wraps the validation code's message in a single-item Failure stream.
     */
    private final Observable<UserInfoResult.ClickSubmitResult> onUserParamEmptyResult(int code) {
        Observable<UserInfoResult.ClickSubmitResult> r = new ObservableJust<>(new Errors.SimpleMessageError(ParamHelper.INSTANCE.getErrMsg(code)))
          .map(UserInfoResult.ClickSubmitResult.Failure::new);
        return r;
    }

    /**
     * Returns the one transformer built in the constructor; every caller shares that instance.
     */
    public final ObservableTransformer<UserInfoAction, UserInfoResult> getActionProcessor() {
        return actionProcessor;
    }

}
