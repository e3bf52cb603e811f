/*
 * Runs group-transfer actions. A member load takes the repository's first emission; a transfer
 * emits InFlight, then a success or failure from the response code. Both run on the io scheduler,
 * deliver on the ui scheduler and turn errors into failure results, so a failed request does not
 * end the stream.
 */
package com.galvilio.skipJoy.ui.group.transfer;

import arch.core.ext.ActivityStack;

import com.galvilio.skipJoy.entity.Errors;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.utils.ParamHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.internal.operators.observable.ObservableFromPublisher;
import io.reactivex.internal.operators.observable.ObservableJust;

public final class GroupTransferActionProcessorHolder {

    private final ObservableTransformer<GroupTransferAction, GroupTransferResult> actionProcessor;

    public GroupTransferActionProcessorHolder(final GroupTransferDataSourceRepository repository,
                                              final SchedulerProvider schedulers) {
        // take(1) keeps only the first member list and then completes, so later emissions from the
        // repository are ignored.
        ObservableTransformer<GroupTransferAction.InitialAction, GroupTransferResult> initial = actions -> actions
                .flatMap(action -> new ObservableFromPublisher<>(repository.queryGroupMember(action.getGroupId()).take(1))
                        .<GroupTransferResult>map(GroupTransferResult.InitialResult.Success::new)
                        .onErrorReturn(GroupTransferResult.InitialResult.Failure::new)
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui()));

        // flatMap runs each TransferAction independently, so two quick actions start two requests
        // whose results may interleave.
        ObservableTransformer<GroupTransferAction.TransferAction, GroupTransferResult> transfer = actions -> actions
                .flatMap(action -> new ObservableFromPublisher<>(repository.groupTransfer(action.getMemberId()))
                        .<GroupTransferResult>flatMap(resp -> "0".equals(resp.getCode())
                                ? new ObservableJust<>(new GroupTransferResult.TransferResult.Success(resp.getData()))
                                : new ObservableJust<>(new GroupTransferResult.TransferResult.Failure(
                                        new Errors.SimpleMessageError(ParamHelper.INSTANCE.getErrMsg(resp.getCode())))))
                        .onErrorReturn(GroupTransferResult.TransferResult.Failure::new)
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui())
                        .startWith(GroupTransferResult.TransferResult.InFlight.INSTANCE));

        this.actionProcessor = actions -> actions.publish(shared -> Observable.mergeArray(
                shared.ofType(GroupTransferAction.InitialAction.class).compose(initial),
                shared.ofType(GroupTransferAction.TransferAction.class).compose(transfer),
                ActivityStack.<GroupTransferAction, GroupTransferResult>handleUnknownActions(shared.filter(o ->
                        !(o instanceof GroupTransferAction.InitialAction)
                                && !(o instanceof GroupTransferAction.TransferAction)))));
    }

    public final ObservableTransformer<GroupTransferAction, GroupTransferResult> getActionProcessor() {
        return actionProcessor;
    }
}
