/*
 * Turns each measure action into results. There is one transformer per action type: each runs a
 * repository request on the io scheduler, observes it on the ui scheduler, and maps the outcome to
 * a Success or Failure. The combined transformer routes each action type to its own transformer
 * and passes anything else to ActivityStack.handleUnknownActions. Each request turns a thrown
 * error into a Failure result through onErrorReturn, so one failed request does not end the result
 * stream.
 */
package com.galvilio.skipJoy.ui.tab.main;

import arch.core.ext.ActivityStack;

import com.galvilio.skipJoy.base.BaseApplication;
import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.CommonResp;
import com.galvilio.skipJoy.entity.Errors;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.utils.ParamHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.internal.operators.observable.ObservableFromPublisher;
import io.reactivex.internal.operators.observable.ObservableJust;

public final class MeasureActionProcessorHolder {

    private final ObservableTransformer<MeasureAction, MeasureResult> actionProcessor;

    public MeasureActionProcessorHolder(final MeasureDataSourceRepository repository,
                                        final SchedulerProvider schedulers) {
        // Merges the downloaded translations into the application's translation map. Keys already
        // present are overwritten and the others are kept; empty data leaves the map alone. The
        // Success carries a fixed CommonResp(0), not the response.
        ObservableTransformer<MeasureAction.InitialAction, MeasureResult> initial = actions -> actions
                .flatMap(action -> new ObservableFromPublisher<>(repository.getLocalTrans())
                        .<MeasureResult>map(resp -> {
                            if (!resp.getData().isEmpty()) {
                                BaseApplication.Companion.getINSTANCE().getTranslateMap().putAll(resp.getData());
                            }
                            return new MeasureResult.InitialResult.Success(new CommonResp(0));
                        })
                        .onErrorReturn(MeasureResult.InitialResult.Failure::new)
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui()));

        // A response counts as a success only when its code is "0"; a code such as "1" becomes a
        // Failure carrying the message ParamHelper gives for it.
        ObservableTransformer<MeasureAction.RefreshTokenAction, MeasureResult> refreshToken = actions -> actions
                .flatMap(action -> new ObservableFromPublisher<>(repository.refreshToken())
                        .<MeasureResult>flatMap(resp -> isSuccess(resp)
                                ? new ObservableJust<>(new MeasureResult.RefreshTokenResult.Success(resp.getData()))
                                : new ObservableJust<>(new MeasureResult.RefreshTokenResult.Failure(error(resp))))
                        .onErrorReturn(MeasureResult.RefreshTokenResult.Failure::new)
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui()));

        // take(1) keeps only the first list, so this inner stream completes even if the repository
        // source goes on emitting. The list reaches the view unchanged.
        ObservableTransformer<MeasureAction.QueryNotSysAction, MeasureResult> queryNotSys = actions -> actions
                .flatMap(action -> new ObservableFromPublisher<>(repository.queryNotSys().take(1))
                        .<MeasureResult>map(MeasureResult.QueryNotSysResult.Success::new)
                        .onErrorReturn(MeasureResult.QueryNotSysResult.Failure::new)
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui()));

        // startWith emits InFlight before the upload request begins, and the reducer turns it into
        // isLoading true. The Success or Failure that follows replaces it.
        ObservableTransformer<MeasureAction.UploadAction, MeasureResult> upload = actions -> actions
                .flatMap(action -> new ObservableFromPublisher<>(repository.skipDataListUpload(action.getList(), action.isUploadAll()))
                        .<MeasureResult>flatMap(resp -> isSuccess(resp)
                                ? new ObservableJust<>(new MeasureResult.UploadResult.Success(new CommonResp(0)))
                                : new ObservableJust<>(new MeasureResult.UploadResult.Failure(error(resp))))
                        .onErrorReturn(MeasureResult.UploadResult.Failure::new)
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui())
                        .startWith(MeasureResult.UploadResult.InFlight.INSTANCE));

        // publish subscribes to the actions once and lets every branch read the same stream.
        // flatMap lets requests overlap, so results come out in the order they complete, not the
        // order of their actions.
        this.actionProcessor = actions -> actions.publish(shared -> Observable.mergeArray(
                shared.ofType(MeasureAction.InitialAction.class).compose(initial),
                shared.ofType(MeasureAction.RefreshTokenAction.class).compose(refreshToken),
                shared.ofType(MeasureAction.QueryNotSysAction.class).compose(queryNotSys),
                shared.ofType(MeasureAction.UploadAction.class).compose(upload),
                ActivityStack.<MeasureAction, MeasureResult>handleUnknownActions(shared.filter(o ->
                        !(o instanceof MeasureAction.InitialAction)
                                && !(o instanceof MeasureAction.RefreshTokenAction)
                                && !(o instanceof MeasureAction.QueryNotSysAction)
                                && !(o instanceof MeasureAction.UploadAction)))));
    }

    /**
     * A null code is not equal to "0", so it counts as a failure.
     */
    private static boolean isSuccess(BaseResponse<?> resp) {
        return "0".equals(resp.getCode());
    }

    /**
     * Wraps the message for the response's code in Errors.SimpleMessageError, so it can travel as
     * a Failure's error.
     */
    private static Throwable error(BaseResponse<?> resp) {
        return new Errors.SimpleMessageError(ParamHelper.INSTANCE.getErrMsg(resp.getCode()));
    }

    public final ObservableTransformer<MeasureAction, MeasureResult> getActionProcessor() {
        return actionProcessor;
    }
}
