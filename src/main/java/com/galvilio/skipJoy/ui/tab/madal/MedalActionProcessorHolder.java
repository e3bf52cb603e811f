/*
 * One shared subscription splits the actions three ways. InitialAction and QueryMetalAction share
 * the query branch, and both produce InitialResult. UploadMetalsAction goes to the upload branch,
 * and everything else goes to ActivityStack.handleUnknownActions. Each branch runs its request on
 * the io scheduler, delivers on the ui scheduler, checks the response code and turns errors into
 * Failure results. Only upload emits InFlight first.
 */
package com.galvilio.skipJoy.ui.tab.madal;

import arch.core.ext.ActivityStack;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.Errors;
import com.galvilio.skipJoy.entity.room.RoomMetal;
import com.galvilio.skipJoy.entity.room.RoomParentMetal;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.utils.ParamHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.internal.operators.observable.ObservableFromPublisher;
import io.reactivex.internal.operators.observable.ObservableJust;

import java.util.List;

/**
 * Turns the medal wall's actions into results: the initial load and a later query both fetch the
 * medal groups from the server; an upload saves medal progress there.
 */
public final class MedalActionProcessorHolder {
    private final ObservableTransformer<MedalAction, MedalResult> actionProcessor;

    public MedalActionProcessorHolder(final MedalDataSourceRepository repository, final SchedulerProvider schedulers) {
        // Typed on MedalAction rather than a subtype because both InitialAction and
        // QueryMetalAction feed it; the action itself is never read.
        ObservableTransformer<MedalAction, MedalResult.InitialResult> queryTransformer = actions -> actions
                .flatMap(action -> new ObservableFromPublisher<>(repository.queryMetals())
                        .flatMap(this::onProcessQueryResult)
                        .onErrorReturn(MedalResult.InitialResult.Failure::new)
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui()));

        // Sends the action's list to the repository. InFlight comes from startWith, so it is
        // emitted on subscription, before the request.
        ObservableTransformer<MedalAction.UploadMetalsAction, MedalResult.UploadMetalsResult> uploadTransformer = actions -> actions
                .flatMap(action -> new ObservableFromPublisher<>(repository.uploadMetals(action.getList()))
                        .flatMap(this::onProcessUploadResult)
                        .onErrorReturn(MedalResult.UploadMetalsResult.Failure::new)
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui())
                        .startWith(MedalResult.UploadMetalsResult.InFlight.INSTANCE));

        // publish shares one subscription to the actions among the three branches. Their filters
        // are disjoint, so each action is handled exactly once.
        this.actionProcessor = actions -> actions.publish(shared -> Observable.mergeArray(
                shared.filter(o -> o instanceof MedalAction.InitialAction || o instanceof MedalAction.QueryMetalAction)
                        .compose(queryTransformer),
                shared.ofType(MedalAction.UploadMetalsAction.class).compose(uploadTransformer),
                // Actions that none of the transformers above handle
                ActivityStack.handleUnknownActions(shared.filter(o -> !(o instanceof MedalAction.InitialAction)
                        && !(o instanceof MedalAction.QueryMetalAction) && !(o instanceof MedalAction.UploadMetalsAction)))));
    }

    /**
     * Code "0" gives Success with the response's data. Any other code gives Failure with
     * ParamHelper's message for that code, and so does a null code, since "0".equals(null) is
     * false.
     */
    private Observable<MedalResult.InitialResult> onProcessQueryResult(BaseResponse<List<RoomParentMetal>> resp) {
        return "0".equals(resp.getCode())
                ? new ObservableJust<>(new MedalResult.InitialResult.Success(resp.getData()))
                : new ObservableJust<>(new MedalResult.InitialResult.Failure(new Errors.SimpleMessageError(ParamHelper.INSTANCE.getErrMsg(resp.getCode()))));
    }

    /**
     * Applies the same code check as the query, to upload responses.
     */
    private Observable<MedalResult.UploadMetalsResult> onProcessUploadResult(BaseResponse<List<RoomMetal>> resp) {
        return "0".equals(resp.getCode())
                ? new ObservableJust<>(new MedalResult.UploadMetalsResult.Success(resp.getData()))
                : new ObservableJust<>(new MedalResult.UploadMetalsResult.Failure(new Errors.SimpleMessageError(ParamHelper.INSTANCE.getErrMsg(resp.getCode()))));
    }

    public final ObservableTransformer<MedalAction, MedalResult> getActionProcessor() {
        return actionProcessor;
    }
}
