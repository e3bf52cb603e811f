/*
 * Turns group-create actions into results for the reducer. The public transformer publishes the
 * actions once, sends each known type to its own sub-transformer and any other type to
 * handleUnknownActions, and merges every output into one stream. An initial action maps straight
 * to the InitialResult singleton. A create action goes to the repository and yields InFlight
 * followed by one Success or Failure, with the request subscribed on io and delivered on ui.
 */
package com.galvilio.skipJoy.ui.group.create;

import arch.core.ext.ActivityStack;

import com.galvilio.skipJoy.entity.CommonResp;
import com.galvilio.skipJoy.entity.Errors;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.utils.ParamHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.internal.operators.observable.ObservableFromPublisher;
import io.reactivex.internal.operators.observable.ObservableJust;

public final class GroupCreateActionProcessorHolder {

    private final ObservableTransformer<GroupCreateAction, GroupCreateResult> actionProcessor;

    public GroupCreateActionProcessorHolder(final GroupCreateDataSourceRepository repository,
                                            final SchedulerProvider schedulers) {
        ObservableTransformer<GroupCreateAction.InitialAction, GroupCreateResult> initial = actions -> actions
                .map(action -> GroupCreateResult.InitialResult.INSTANCE);

        // flatMap starts a request per action, so repeated taps run side by side. Code "0" yields
        // Success with a new CommonResp(0) rather than the server's data. Any other code yields
        // Failure carrying ParamHelper's message for it, and a thrown error also becomes Failure,
        // so the action stream survives.
        ObservableTransformer<GroupCreateAction.CreateAction, GroupCreateResult> create = actions -> actions
                .flatMap(action -> new ObservableFromPublisher<>(repository.groupCreate(action.getGroup()))
                        .<GroupCreateResult>flatMap(resp -> "0".equals(resp.getCode())
                                ? new ObservableJust<>(new GroupCreateResult.CreateResult.Success(new CommonResp(0)))
                                : new ObservableJust<>(new GroupCreateResult.CreateResult.Failure(
                                        new Errors.SimpleMessageError(ParamHelper.INSTANCE.getErrMsg(resp.getCode())))))
                        .onErrorReturn(GroupCreateResult.CreateResult.Failure::new)
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui())
                        .startWith(GroupCreateResult.CreateResult.InFlight.INSTANCE));

        this.actionProcessor = actions -> actions.publish(shared -> Observable.mergeArray(
                shared.ofType(GroupCreateAction.InitialAction.class).compose(initial),
                shared.ofType(GroupCreateAction.CreateAction.class).compose(create),
                ActivityStack.<GroupCreateAction, GroupCreateResult>handleUnknownActions(shared.filter(o ->
                        !(o instanceof GroupCreateAction.InitialAction)
                                && !(o instanceof GroupCreateAction.CreateAction)))));
    }

    public final ObservableTransformer<GroupCreateAction, GroupCreateResult> getActionProcessor() {
        return actionProcessor;
    }
}
