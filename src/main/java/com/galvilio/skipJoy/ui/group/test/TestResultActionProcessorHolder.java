/*
 * Runs test-result actions: each InitialAction queries the repository on the io scheduler and
 * delivers a success or failure result on the ui scheduler.
 */
package com.galvilio.skipJoy.ui.group.test;

import arch.core.ext.ActivityStack;

import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.internal.operators.observable.ObservableFromPublisher;

public final class TestResultActionProcessorHolder {

    private final ObservableTransformer<TestResultAction, TestResultResult> actionProcessor;

    public TestResultActionProcessorHolder(final TestResultDataSourceRepository repository,
                                           final SchedulerProvider schedulers) {
        // queryTestResult() is called inside flatMap when the action arrives, so its synchronous
        // group lookup runs on that thread; subscribeOn moves only the subscription to the
        // returned Flowable. onErrorReturn keeps a failed query from ending the stream.
        ObservableTransformer<TestResultAction.InitialAction, TestResultResult> initial = actions -> actions
                .flatMap(action -> new ObservableFromPublisher<>(repository.queryTestResult())
                        .<TestResultResult>map(TestResultResult.InitialResult.Success::new)
                        .onErrorReturn(TestResultResult.InitialResult.Failure::new)
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui()));

        // With InitialAction the only action subtype, the filtered branch is empty; a new subtype
        // needs its own branch and must be excluded here.
        this.actionProcessor = actions -> actions.publish(shared -> Observable.mergeArray(
                shared.ofType(TestResultAction.InitialAction.class).compose(initial),
                ActivityStack.<TestResultAction, TestResultResult>handleUnknownActions(shared.filter(o ->
                        !(o instanceof TestResultAction.InitialAction)))));
    }

    public final ObservableTransformer<TestResultAction, TestResultResult> getActionProcessor() {
        return actionProcessor;
    }
}
