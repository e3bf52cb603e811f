/*
 * Runs skip-mode actions: an initial action maps to InitialResult, and two kinds of upload call
 * the repository through call(), emitting InFlight and then a success or failure from the response
 * code. Upload errors become failure results, so a failed upload does not end the stream; results
 * are delivered on the ui scheduler.
 */
package com.galvilio.skipJoy.ui.mode.free;

import arch.core.ext.ActivityStack;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.CommonResp;
import com.galvilio.skipJoy.entity.Errors;
import com.galvilio.skipJoy.entity.UploadResp;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.utils.ParamHelper;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.internal.operators.observable.ObservableFromPublisher;
import io.reactivex.internal.operators.observable.ObservableJust;

import java.util.concurrent.Callable;

public final class SkipModeActionProcessorHolder {

    private final ObservableTransformer<SkipModeAction, SkipModeResult> actionProcessor;

    /**
     * Kept for call(), which needs the io scheduler after construction.
     */
    private final SchedulerProvider schedulers;

    public SkipModeActionProcessorHolder(final SkipModeDataSourceRepository repository,
                                         final SchedulerProvider schedulers) {
        this.schedulers = schedulers;
        // Each InitialAction maps straight to the InitialResult singleton, with no repository
        // call.
        ObservableTransformer<SkipModeAction.InitialAction, SkipModeResult> initial = actions -> actions
                .map(action -> SkipModeResult.InitialResult.INSTANCE);

        // The repository saves the record when called, so the call itself runs on the io scheduler.
        ObservableTransformer<SkipModeAction.SkipDataUploadAction, SkipModeResult> upload = actions -> actions
                .flatMap(action -> call(() -> repository.skipDataUpload(action.getRoomSkip()))
                        .<SkipModeResult>flatMap(resp -> "0".equals(resp.getCode())
                                ? new ObservableJust<>(new SkipModeResult.SkipDataUploadResult.Success(new CommonResp(0)))
                                : new ObservableJust<>(new SkipModeResult.SkipDataUploadResult.Failure(
                                        new Errors.SimpleMessageError(ParamHelper.INSTANCE.getErrMsg(resp.getCode())))))
                        .onErrorReturn(SkipModeResult.SkipDataUploadResult.Failure::new)
                        .observeOn(schedulers.ui())
                        .startWith(SkipModeResult.SkipDataUploadResult.InFlight.INSTANCE));

        // Like the record upload, whose Success always wraps CommonResp(0) and drops the server
        // data, but here Success wraps the metal's iscomplete value instead. Both emit InFlight
        // first through startWith, placed after observeOn, so it comes on the delivering thread;
        // non-"0" codes and errors become SkipMetalUploadResult.Failure.
        ObservableTransformer<SkipModeAction.SkipMetalUploadAction, SkipModeResult> metal = actions -> actions
                .flatMap(action -> call(() -> repository.skipMetal(action.getMetal(), action.getRoomSkip()))
                        .<SkipModeResult>flatMap(resp -> "0".equals(resp.getCode())
                                ? new ObservableJust<>(new SkipModeResult.SkipMetalUploadResult.Success(new CommonResp(action.getMetal().getIscomplete())))
                                : new ObservableJust<>(new SkipModeResult.SkipMetalUploadResult.Failure(
                                        new Errors.SimpleMessageError(ParamHelper.INSTANCE.getErrMsg(resp.getCode())))))
                        .onErrorReturn(SkipModeResult.SkipMetalUploadResult.Failure::new)
                        .observeOn(schedulers.ui())
                        .startWith(SkipModeResult.SkipMetalUploadResult.InFlight.INSTANCE));

        // publish lets the three typed branches and the unknown-action branch share one
        // subscription; any action outside the three handled types goes to
        // ActivityStack.handleUnknownActions.
        this.actionProcessor = actions -> actions.publish(shared -> Observable.mergeArray(
                shared.ofType(SkipModeAction.InitialAction.class).compose(initial),
                shared.ofType(SkipModeAction.SkipDataUploadAction.class).compose(upload),
                shared.ofType(SkipModeAction.SkipMetalUploadAction.class).compose(metal),
                ActivityStack.<SkipModeAction, SkipModeResult>handleUnknownActions(shared.filter(o ->
                        !(o instanceof SkipModeAction.InitialAction)
                                && !(o instanceof SkipModeAction.SkipDataUploadAction)
                                && !(o instanceof SkipModeAction.SkipMetalUploadAction)))));
    }

    private Observable<BaseResponse<UploadResp>> call(Callable<Flowable<BaseResponse<UploadResp>>> call) {
        // defer postpones invoking the callable until subscription, and subscribeOn moves that
        // subscription to io; an exception thrown by the callable becomes onError, which each
        // caller's onErrorReturn maps to a failure result.
        return Observable.defer(() -> new ObservableFromPublisher<>(call.call())).subscribeOn(schedulers.io());
    }

    public final ObservableTransformer<SkipModeAction, SkipModeResult> getActionProcessor() {
        return actionProcessor;
    }
}
