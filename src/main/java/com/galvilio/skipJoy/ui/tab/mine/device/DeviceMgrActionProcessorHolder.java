/*
 * Turns a stream of device-management actions into a stream of results for the view layer.
 * getActionProcessor hands out one transformer that splits incoming actions by type, sends each
 * kind to its own transformer, and merges what they emit back into a single stream. The load,
 * unbind and rename transformers call the repository on the io scheduler, deliver on the ui
 * scheduler, and map server replies or thrown errors into Success or Failure results. A rename
 * request first has its name checked locally.
 */
package com.galvilio.skipJoy.ui.tab.mine.device;

import arch.core.ext.ActivityStack;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.CommonResp;
import com.galvilio.skipJoy.entity.Errors;
import com.galvilio.skipJoy.entity.room.RoomBind;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.utils.ParamHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.internal.operators.observable.ObservableFromPublisher;
import io.reactivex.internal.operators.observable.ObservableJust;

import java.util.List;
import java.util.Objects;

public final class DeviceMgrActionProcessorHolder  {
    private final DeviceMgrDataSourceRepository repository;
    private final SchedulerProvider schedulers;

    private final ObservableTransformer<DeviceMgrAction.InitialAction, DeviceMgrResult.InitialResult> initialActionTransformer;
    private final ObservableTransformer<DeviceMgrAction.DeviceDelAction, DeviceMgrResult.DelBindResult> delBindActionTransformer;
    private final ObservableTransformer<DeviceMgrAction.ModifyNameAction, DeviceMgrResult.ModifyNameResult> modifyNameActionTransformer;
    private final ObservableTransformer<DeviceMgrAction, DeviceMgrResult> actionProcessor;

    public DeviceMgrActionProcessorHolder(DeviceMgrDataSourceRepository repository, SchedulerProvider schedulers) {
        this.repository = repository;
        this.schedulers = schedulers;
        // Each InitialAction subscribes afresh to repository.queryDevices(), and every device list
        // the publisher emits becomes an InitialResult.Success. An error ends only that inner
        // stream, with a single Failure, and does not reach the outer stream. Unlike the other two
        // transformers, no InFlight result comes first. Because flatMap is used, a second
        // InitialAction while a query is running starts a parallel query, and both sets of results
        // are merged.
        initialActionTransformer = action -> action.flatMap(it ->
                new ObservableFromPublisher<>(Objects.requireNonNull(this.repository.queryDevices()))
                        .flatMap(resp -> this.onProcessInitResult(resp))
                        .onErrorReturn(DeviceMgrResult.InitialResult.Failure::new)
                        .subscribeOn(this.schedulers.io())
                        .observeOn(this.schedulers.ui())
        );

        // For each DeviceDelAction, InFlight is emitted first, before the delBind request is
        // subscribed, so the view can show progress at once. startWith sits after observeOn, so
        // that marker is emitted on whatever thread subscribes rather than on the ui scheduler. A
        // response is then turned into Success or Failure by onProcessDelBindResult, and a thrown
        // error becomes Failure.
        delBindActionTransformer = actions -> actions.flatMap(it ->
                new ObservableFromPublisher<>(Objects.requireNonNull(this.repository.delBind(it.getBind())))
                        .flatMap( resp -> this.onProcessDelBindResult(resp) )
                        .onErrorReturn(DeviceMgrResult.DelBindResult.Failure::new)
                        .subscribeOn(this.schedulers.io())
                        .observeOn(this.schedulers.ui())
                        .startWith(DeviceMgrResult.DelBindResult.InFlight.INSTANCE)
        );

        modifyNameActionTransformer = actions -> actions.flatMap(it -> {
            Observable<DeviceMgrResult.ModifyNameResult> modifyNameResult;
            final String name = it.getName();
            // Validation runs on the thread delivering the action, before any request, so an
            // invalid name never reaches the repository.
            final int errCode = ParamHelper.INSTANCE.checkDevNameParams(name);
            // -1 means the name passed the check
            if (errCode == -1) {
                modifyNameResult = new ObservableFromPublisher<>(
                        Objects.requireNonNull(this.repository.modifyName(it.getName(), it.getDeviceId())))
                        .flatMap( resp -> this.onProcessModifyNameResult(resp))
                        .onErrorReturn(DeviceMgrResult.ModifyNameResult.Failure::new)
                        .subscribeOn(this.schedulers.io())
                        .observeOn(this.schedulers.ui())
                        .startWith(DeviceMgrResult.ModifyNameResult.InFlight.INSTANCE);
            } else {
                // An invalid name yields a lone Failure with no InFlight before it, so the view
                // sees an error without a loading state in between.
                modifyNameResult = this.onDevNameParamEmptyResult(errCode);
            }
            return modifyNameResult;
        });

        actionProcessor = actions -> {
            // publish subscribes to the upstream actions once and shares that subscription among
            // all four branches. Each action is seen by every branch but triggers work only in the
            // branch whose type matches. The last branch takes whatever none of the three ofType
            // filters accept and passes it to ActivityStack.handleUnknownActions. Adding a new
            // action type needs both a new ofType branch and an extra exclusion in that filter.
            Observable<DeviceMgrResult> shared = actions.publish(it -> Observable.mergeArray(
                    it.ofType(DeviceMgrAction.InitialAction.class).compose(this.initialActionTransformer),
                    it.ofType(DeviceMgrAction.DeviceDelAction.class).compose(this.delBindActionTransformer),
                    it.ofType(DeviceMgrAction.ModifyNameAction.class).compose(this.modifyNameActionTransformer),
                    ActivityStack.handleUnknownActions(it.filter(o -> !(o instanceof DeviceMgrAction.InitialAction)
                            && !(o instanceof DeviceMgrAction.DeviceDelAction)
                            && !(o instanceof DeviceMgrAction.ModifyNameAction)))));
            return shared;
        };

    }


    public final ObservableTransformer<DeviceMgrAction, DeviceMgrResult> getActionProcessor() {
        return actionProcessor;
    }

    /**
     * Wraps the validation message in Errors.SimpleMessageError and emits it as one
     * ModifyNameResult.Failure, then completes.
     */
    private final Observable<DeviceMgrResult.ModifyNameResult> onDevNameParamEmptyResult(int code) {
        return new ObservableJust<>(new Errors.SimpleMessageError(ParamHelper.INSTANCE.getErrMsg(code)))
                .map(DeviceMgrResult.ModifyNameResult.Failure::new);
    }


    /**
     * Emits the list as given in one Success; an empty list is still a Success.
     */
    private final Observable<DeviceMgrResult.InitialResult> onProcessInitResult(List<RoomBind> resp) {
        return new ObservableJust<>(new DeviceMgrResult.InitialResult.Success(resp));
    }


    /**
     * Only the exact string "0" counts as success, and Objects.equals treats a null code as
     * failure without throwing. On success the Success carries a new CommonResp(3), not the
     * server's body. Otherwise ParamHelper.getErrMsg maps the code to a message for the Failure.
     */
    private final Observable<DeviceMgrResult.DelBindResult> onProcessDelBindResult(BaseResponse<CommonResp> resp) {
        return Objects.equals(resp.getCode(), "0") ?
                new ObservableJust<>(new DeviceMgrResult.DelBindResult.Success(new CommonResp(3)))
                : new ObservableJust<>(new Errors.SimpleMessageError(ParamHelper.INSTANCE.getErrMsg(resp.getCode())))
                .map(DeviceMgrResult.DelBindResult.Failure::new);
    }

    /**
     * Uses the same code check as unbinding, but success emits a CommonResp(2). Any other code,
     * e.g. "1", becomes a Failure whose message ParamHelper.getErrMsg picks for that code.
     */
    private final Observable<DeviceMgrResult.ModifyNameResult> onProcessModifyNameResult(BaseResponse<CommonResp> resp) {
        return Objects.equals(resp.getCode(), "0") ?
                new ObservableJust<>(new DeviceMgrResult.ModifyNameResult.Success(new CommonResp(2)))
                : new ObservableJust<>(new Errors.SimpleMessageError(ParamHelper.INSTANCE.getErrMsg(resp.getCode())))
                .map(DeviceMgrResult.ModifyNameResult.Failure::new);
    }
}
