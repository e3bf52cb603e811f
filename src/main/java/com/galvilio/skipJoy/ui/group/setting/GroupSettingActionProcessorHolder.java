/*
 * Turns settings actions into results through one shared action stream. Initial actions query the
 * group from the repository, disband actions send the password to the repository, and other types
 * go to handleUnknownActions. Outputs from all branches merge into a single result stream for the
 * reducer, with request work subscribed on io and delivered on ui.
 */
package com.galvilio.skipJoy.ui.group.setting;

import arch.core.ext.ActivityStack;

import com.galvilio.skipJoy.entity.Errors;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.utils.ParamHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.internal.operators.observable.ObservableFromPublisher;
import io.reactivex.internal.operators.observable.ObservableJust;

public final class GroupSettingActionProcessorHolder {

    private final ObservableTransformer<GroupSettingAction, GroupSettingResult> actionProcessor;

    public GroupSettingActionProcessorHolder(final GroupSettingDataSourceRepository repository,
                                             final SchedulerProvider schedulers) {
        ObservableTransformer<GroupSettingAction.InitialAction, GroupSettingResult> initial = actions -> actions
                .flatMap(action -> new ObservableFromPublisher<>(repository.queryGroup())
                        .<GroupSettingResult>map(GroupSettingResult.InitialResult.Success::new)
                        .onErrorReturn(GroupSettingResult.InitialResult.Failure::new)
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui()));

        ObservableTransformer<GroupSettingAction.DisBandAction, GroupSettingResult> disband = actions -> actions
                .flatMap(action -> new ObservableFromPublisher<>(repository.groupDisband(action.getPassword()))
                        .<GroupSettingResult>flatMap(resp -> "0".equals(resp.getCode())
                                ? new ObservableJust<>(new GroupSettingResult.DisbandResult.Success(resp.getData()))
                                : new ObservableJust<>(new GroupSettingResult.DisbandResult.Failure(
                                        new Errors.SimpleMessageError(ParamHelper.INSTANCE.getErrMsg(resp.getCode())))))
                        .onErrorReturn(GroupSettingResult.DisbandResult.Failure::new)
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui())
                        .startWith(GroupSettingResult.DisbandResult.InFlight.INSTANCE));

        this.actionProcessor = actions -> actions.publish(shared -> Observable.mergeArray(
                shared.ofType(GroupSettingAction.InitialAction.class).compose(initial),
                shared.ofType(GroupSettingAction.DisBandAction.class).compose(disband),
                ActivityStack.<GroupSettingAction, GroupSettingResult>handleUnknownActions(shared.filter(o ->
                        !(o instanceof GroupSettingAction.InitialAction)
                                && !(o instanceof GroupSettingAction.DisBandAction)))));
    }

    public final ObservableTransformer<GroupSettingAction, GroupSettingResult> getActionProcessor() {
        return actionProcessor;
    }
}
