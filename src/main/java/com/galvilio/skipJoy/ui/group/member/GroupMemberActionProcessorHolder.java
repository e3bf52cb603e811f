/*
 * Turns group-member actions into results. The public transformer publishes the actions once,
 * routes initial, add and delete actions to their sub-transformers, sends any other type to
 * handleUnknownActions, and merges all outputs. Initial actions load the user list from the
 * repository, while add and delete both go through change(), which wraps one server call. Request
 * work subscribes on io and results arrive on ui.
 */
package com.galvilio.skipJoy.ui.group.member;

import arch.core.ext.ActivityStack;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.CommonResp;
import com.galvilio.skipJoy.entity.Errors;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.utils.ParamHelper;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.internal.operators.observable.ObservableFromPublisher;
import io.reactivex.internal.operators.observable.ObservableJust;

public final class GroupMemberActionProcessorHolder {

    private final ObservableTransformer<GroupMemberAction, GroupMemberResult> actionProcessor;

    private final SchedulerProvider schedulers;

    public GroupMemberActionProcessorHolder(final GroupMemberDataSourceRepository repository,
                                            final SchedulerProvider schedulers) {
        // Kept as a field because change() reads it for each add or delete action.
        this.schedulers = schedulers;
        // queryUsers also stores the group id in the repository, and later add requests use it.
        // Each list the local query emits, for example after a member change is saved, becomes a
        // new Success. An error ends that inner stream with one Failure instead of failing the
        // merged stream.
        ObservableTransformer<GroupMemberAction.InitialAction, GroupMemberResult> initial = actions -> actions
                .flatMap(action -> new ObservableFromPublisher<>(repository.queryUsers(action.getGroupId()))
                        .<GroupMemberResult>map(GroupMemberResult.InitialResult.Success::new)
                        .onErrorReturn(GroupMemberResult.InitialResult.Failure::new)
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui()));

        // One request per action via flatMap, so quick taps on several rows run concurrently.
        ObservableTransformer<GroupMemberAction.AddAction, GroupMemberResult> add = actions -> actions
                .flatMap(action -> change(repository.memberAdd(action.getMemberId())));

        ObservableTransformer<GroupMemberAction.DelAction, GroupMemberResult> del = actions -> actions
                .flatMap(action -> change(repository.memberDel(action.getMemberId())));

        this.actionProcessor = actions -> actions.publish(shared -> Observable.mergeArray(
                shared.ofType(GroupMemberAction.InitialAction.class).compose(initial),
                shared.ofType(GroupMemberAction.AddAction.class).compose(add),
                shared.ofType(GroupMemberAction.DelAction.class).compose(del),
                ActivityStack.<GroupMemberAction, GroupMemberResult>handleUnknownActions(shared.filter(o ->
                        !(o instanceof GroupMemberAction.InitialAction)
                                && !(o instanceof GroupMemberAction.AddAction)
                                && !(o instanceof GroupMemberAction.DelAction)))));
    }

    private Observable<GroupMemberResult> change(Flowable<BaseResponse<CommonResp>> call) {
        // InFlight is emitted first, on subscription. Code "0" then yields Success with the
        // response data, and any other code yields Failure with the message ParamHelper maps for
        // that code. A thrown error also yields Failure, so no failed call ends the action stream.
        return new ObservableFromPublisher<>(call)
                .<GroupMemberResult>flatMap(resp -> "0".equals(resp.getCode())
                        ? new ObservableJust<>(new GroupMemberResult.ChangeResult.Success(resp.getData()))
                        : new ObservableJust<>(new GroupMemberResult.ChangeResult.Failure(
                                new Errors.SimpleMessageError(ParamHelper.INSTANCE.getErrMsg(resp.getCode())))))
                .onErrorReturn(GroupMemberResult.ChangeResult.Failure::new)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(GroupMemberResult.ChangeResult.InFlight.INSTANCE);
    }

    public final ObservableTransformer<GroupMemberAction, GroupMemberResult> getActionProcessor() {
        return actionProcessor;
    }
}
