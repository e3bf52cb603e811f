/*
 * Turns a stream of container UI actions into a stream of results by sending each action type to
 * its own transformer, which calls the repository and maps the response. Initial actions fetch
 * settings using the action's permission flag, download actions start a download, and device-bind
 * actions bind the device the action carries. Each request runs on the IO scheduler and its result
 * arrives on the UI scheduler. A response code of "0" becomes a Success result, while any other
 * code or a thrown error becomes a Failure, so the merged stream keeps running after errors.
 */
package com.galvilio.skipJoy.ui.tab;

import arch.core.ext.ActivityStack;

import kotlin.jvm.internal.Intrinsics;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.BingDevResp;
import com.galvilio.skipJoy.entity.CommonResp;
import com.galvilio.skipJoy.entity.Errors;
import com.galvilio.skipJoy.entity.room.RoomBind;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.utils.ParamHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.internal.operators.observable.ObservableFromPublisher;
import io.reactivex.internal.operators.observable.ObservableJust;

public final class ContainerActionProcessorHolder {

    private final ContainerDataSourceRepository repository;
    private final SchedulerProvider schedulers;
    private final ObservableTransformer<ContainerAction, ContainerResult> actionProcessor;
    private final ObservableTransformer<ContainerAction.InitialAction, ContainerResult.InitialResult> initialActionTransformer;
    private final ObservableTransformer<ContainerAction.DownLoadAction, ContainerResult.DownLoadResult> downLoadActionTransformer;
    private final ObservableTransformer<ContainerAction.DevBindAction, ContainerResult.DevBindResult>devBindActionTransformer;

    public ContainerActionProcessorHolder(final ContainerDataSourceRepository repository,
                                   final SchedulerProvider schedulers) {
        this.repository = repository;
        this.schedulers = schedulers;
        // The action processor reads transformers that are assigned after it
        final ContainerActionProcessorHolder holder = this;

        // No InFlight result is prepended here, unlike the download and bind transformers, so an
        // initial action yields only its final Success or Failure. flatMap lets several initial
        // actions run at once, and their results may arrive in any order.
        this.initialActionTransformer =
                action -> action
                        .flatMap(action1 ->
                                new ObservableFromPublisher<>(repository
                                .getSetting(action1.getHasPermission()))
                                .flatMap(this::onProcessInitResult)
                                .onErrorReturn(ContainerResult.InitialResult.Failure::new)
                                .subscribeOn(schedulers.io())
                                .observeOn(schedulers.ui())
                        );

        // The lambda body runs only when the transformer is applied, and that can happen only
        // after the constructor returns, so the fields reached through holder are set by then;
        // naming those blank finals directly inside this lambda would not compile. publish shares
        // one upstream subscription among all branches, so every ofType filter sees each action
        // without the source being subscribed several times.
        this.actionProcessor =
                actions -> actions.publish(shared ->
                        Observable.mergeArray(

                                shared.ofType(ContainerAction.InitialAction.class)
                                        .compose(initialActionTransformer)
                        ,

                                shared.ofType(ContainerAction.DevBindAction.class)
                                        .compose(holder.devBindActionTransformer)
                        ,
                                shared.ofType(ContainerAction.DownLoadAction.class)
                                        .compose(holder.downLoadActionTransformer)
                        ,

                                // Actions that none of the transformers above handle
                                ActivityStack.handleUnknownActions(shared.filter(o ->
                                        !(o instanceof ContainerAction.InitialAction)
                                                && !(o instanceof ContainerAction.DevBindAction)
                                                && !(o instanceof ContainerAction.DownLoadAction)
                                ))
                        )

                );

        // startWith comes after observeOn, so InFlight is emitted as soon as the inner chain is
        // subscribed, ahead of the download result. onErrorReturn turns a repository error into a
        // DownLoadResult.Failure, so the merged stream does not terminate.
        this.downLoadActionTransformer = actions ->
                actions
                        .flatMap(action -> new ObservableFromPublisher<>(repository.downLoad())
                                .flatMap(this::onProcesDownLoadResult)
                                .onErrorReturn(ContainerResult.DownLoadResult.Failure::new)
                                .subscribeOn(schedulers.io())
                                .observeOn(schedulers.ui())
                                .startWith(ContainerResult.DownLoadResult.InFlight.INSTANCE)
                        );


        // Same shape as the download transformer, except that each request carries the device
        // taken from its DevBindAction.
        this.devBindActionTransformer = actions ->
                actions
                        .flatMap(action -> new ObservableFromPublisher<>(repository.devBind(action.getDevice()))
                                .flatMap(this::onProcessDevBindResult)
                                .onErrorReturn(ContainerResult.DevBindResult.Failure::new)
                                .subscribeOn(schedulers.io())
                                .observeOn(schedulers.ui())
                                .startWith(ContainerResult.DevBindResult.InFlight.INSTANCE)
                        );
    }



    /**
     * Code "0" yields Success with the response data. Any other code becomes a Failure wrapping a
     * SimpleMessageError with ParamHelper's message for that code; this includes null, because
     * Intrinsics.areEqual compares null-safely.
     */
    private Observable<ContainerResult.InitialResult> onProcessInitResult(
            final BaseResponse<CommonResp> resp) {
        return Intrinsics.areEqual(resp.getCode(), "0") ?
                new ObservableJust<>(
                        new ContainerResult.InitialResult.Success(
                                resp.getData()
                        )
                ) :
                new ObservableJust<>(
                                new Errors.SimpleMessageError(
                                        ParamHelper.INSTANCE.getErrMsg(
                                                resp.getCode()
                                        )
                                )
                        )
                        .map(ContainerResult.InitialResult.Failure::new);
    }

    /**
     * Uses the same code check as onProcessInitResult but builds DownLoadResult variants, passing
     * the response data through on success.
     */
    private Observable<ContainerResult.DownLoadResult> onProcesDownLoadResult(
            BaseResponse<CommonResp> resp) {
        return Intrinsics.areEqual(resp.getCode(), "0") ?
                new ObservableJust<>(
                        new ContainerResult.DownLoadResult.Success(
                                resp.getData()
                        )
                ) :
                new ObservableJust<>(
                                new Errors.SimpleMessageError(
                                        ParamHelper.INSTANCE.getErrMsg(
                                                resp.getCode()
                                        )
                                )
                        )
                        .map(ContainerResult.DownLoadResult.Failure::new);
    }


    private Observable<ContainerResult.DevBindResult> onProcessDevBindResult(
            BaseResponse<BingDevResp> resp) {
        // If getData() returned null here, the exception would pass through flatMap, and
        // onErrorReturn would turn it into a DevBindResult.Failure.
        if (Intrinsics.areEqual(resp.getCode(), "0")) {
            //绑定成功，返回结果
            RoomBind dev = resp.getData().getBind_device();
            return new ObservableJust<>(
                    new ContainerResult.DevBindResult.Success(
                            dev
                    )
            );
        }
        // Every code other than "0" reaches this point and becomes a Failure carrying the
        // looked-up message.
        return new ObservableJust<>(
                        new Errors.SimpleMessageError(
                                ParamHelper.INSTANCE.getErrMsg(
                                        resp.getCode()
                                )
                        )
                )
                .map(ContainerResult.DevBindResult.Failure::new);
    }

    /**
     * Callers compose this onto their action stream to get one merged ContainerResult stream.
     */
    public final ObservableTransformer<ContainerAction, ContainerResult> getActionProcessor() {
        return actionProcessor;
    }


}
