/*
 * Turns scan-screen actions into results. InitialAction fetches the bound MACs, and DevBindAction
 * binds one device through the repository. Both requests run on the io scheduler and deliver on
 * the ui scheduler. Any error becomes a Failure result rather than ending the stream, so the view
 * model's scan keeps running. One shared subscription to the actions routes each action to exactly
 * one branch by its type.
 */
package com.galvilio.skipJoy.ui.scan;

import arch.core.ext.ActivityStack;

import com.galvilio.skipJoy.entity.Errors;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.utils.ParamHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.internal.operators.observable.ObservableFromPublisher;
import io.reactivex.internal.operators.observable.ObservableJust;

public final class DeviceScanActionProcessorHolder {

    private final ObservableTransformer<DeviceScanAction, DeviceScanResult> actionProcessor;

    /**
     * Both transformers wrap the repository's Publisher in ObservableFromPublisher. For binding,
     * response code "0" yields Success with the response's bind_device. Any other code yields a
     * Failure whose message ParamHelper looks up for that code. InFlight comes from startWith, so
     * it is emitted on subscription, before the request starts. The reducer turns it into a
     * loading state until the result arrives.
     */
    public DeviceScanActionProcessorHolder(final DeviceScanDataSourceRepository repository,
                                           final SchedulerProvider schedulers) {
        // take(1) keeps only the first emission of the query and then cancels it, so each
        // InitialAction yields one Success or one Failure. Unlike binding, no InFlight is emitted
        // here.
        ObservableTransformer<DeviceScanAction.InitialAction, DeviceScanResult> initial = actions -> actions
                .flatMap(action -> new ObservableFromPublisher<>(repository.queryDevices()).take(1)
                        .<DeviceScanResult>map(resp -> new DeviceScanResult.InitialResult.Success(resp.getMacs()))
                        .onErrorReturn(DeviceScanResult.InitialResult.Failure::new)
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui()));

        // A failed upload stops the chain with the server's message instead of binding a missing device.
        ObservableTransformer<DeviceScanAction.DevBindAction, DeviceScanResult> bind = actions -> actions
                .flatMap(action -> new ObservableFromPublisher<>(repository.devBind(action.getDevice()))
                        .<DeviceScanResult>flatMap(resp -> "0".equals(resp.getCode())
                                ? new ObservableJust<>(new DeviceScanResult.DevBindResult.Success(resp.getData().getBind_device()))
                                : new ObservableJust<>(new DeviceScanResult.DevBindResult.Failure(
                                        new Errors.SimpleMessageError(ParamHelper.INSTANCE.getErrMsg(resp.getCode())))))
                        .onErrorReturn(DeviceScanResult.DevBindResult.Failure::new)
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui())
                        .startWith(DeviceScanResult.DevBindResult.InFlight.INSTANCE));

        // publish shares one upstream subscription among the three branches; without it, each
        // ofType would subscribe to the actions on its own. The three filters are disjoint.
        this.actionProcessor = actions -> actions.publish(shared -> Observable.mergeArray(
                shared.ofType(DeviceScanAction.InitialAction.class).compose(initial),
                shared.ofType(DeviceScanAction.DevBindAction.class).compose(bind),
                ActivityStack.<DeviceScanAction, DeviceScanResult>handleUnknownActions(shared.filter(o ->
                        !(o instanceof DeviceScanAction.InitialAction)
                                && !(o instanceof DeviceScanAction.DevBindAction)))));
    }

    public final ObservableTransformer<DeviceScanAction, DeviceScanResult> getActionProcessor() {
        return actionProcessor;
    }
}
