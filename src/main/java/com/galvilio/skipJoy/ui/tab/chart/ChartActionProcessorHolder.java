/*
 * Converts a stream of chart actions into chart results by sending initial, query and delete
 * actions to separate transformers and merging what they emit. Initial and query actions both read
 * all skip records from the repository. The initial path forwards every list the source publishes,
 * while the query path takes only the first. Delete actions remove the action's list through the
 * repository, emit InFlight first, and map a "0" code to Success. All repository work is
 * subscribed on the IO scheduler and observed on the UI scheduler, and errors become Failure
 * results instead of ending the stream.
 */
package com.galvilio.skipJoy.ui.tab.chart;

import arch.core.ext.ActivityStack;

import kotlin.jvm.internal.Intrinsics;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.CommonResp;
import com.galvilio.skipJoy.entity.Errors;
import com.galvilio.skipJoy.entity.room.RoomSkip;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.utils.ParamHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.internal.operators.observable.ObservableFromPublisher;
import io.reactivex.internal.operators.observable.ObservableJust;

import java.util.List;

public final class ChartActionProcessorHolder {

    private final ChartDataSourceRepository repository;
    private final SchedulerProvider schedulers;
    private final ObservableTransformer<ChartAction, ChartResult> actionProcessor;
    private final ObservableTransformer<ChartAction.InitialAction, ChartResult.InitialResult> initialActionTransformer;
    private final ObservableTransformer<ChartAction.QueryDataAction, ChartResult.QueryData>QueryDataActionTransformer;
    private final ObservableTransformer<ChartAction.SkipDelAction, ChartResult.DelSkipResult>delSkipActionTransformer;

    public ChartActionProcessorHolder(final ChartDataSourceRepository repository,
                                   final SchedulerProvider schedulers) {
        this.repository = repository;
        this.schedulers = schedulers;

        // Without take(1), this inner chain stays subscribed until queryAllSkipData completes, and
        // each list it emits becomes another InitialResult.Success.
        this.initialActionTransformer =
                action -> action
                        .flatMap(action1 ->
                                new ObservableFromPublisher<>(repository
                                        .queryAllSkipData())
                                        .flatMap(this::onProcessInitResult)
                                        .onErrorReturn(ChartResult.InitialResult.Failure::new)
                                        .subscribeOn(schedulers.io())
                                        .observeOn(schedulers.ui())
                        );

        // take(1) keeps only the first list published, so each query action produces at most one
        // QueryData.Success and then completes.
        this.QueryDataActionTransformer = action ->
                action.flatMap(action1 -> new ObservableFromPublisher<>(repository
                        .queryAllSkipData().take(1))
                        .flatMap(this::onProcessQueryResult)
                        .onErrorReturn(ChartResult.QueryData.Failure::new)
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui())

                );



        // InFlight is emitted as soon as the inner chain is subscribed, before the delete request
        // finishes.
        this.delSkipActionTransformer =actions ->
                        actions
                                .flatMap(action -> new ObservableFromPublisher<>(repository.skipDel(action.getList()))
                                        .flatMap(this::onProcessDelSkipResult)
                                        .onErrorReturn(ChartResult.DelSkipResult.Failure::new)
                                        .subscribeOn(schedulers.io())
                                        .observeOn(schedulers.ui())
                                        .startWith(ChartResult.DelSkipResult.InFlight.INSTANCE)
                                );

        // This is assigned after the three transformers, so it can reference them directly. The
        // filter in the last branch must list the same types as the ofType branches; a type added
        // above but not there would reach both its transformer and handleUnknownActions.
        this.actionProcessor =
                actions -> actions.publish(shared ->
                        Observable.mergeArray(

                                shared.ofType(ChartAction.InitialAction.class)
                                        .compose(initialActionTransformer)
                                ,

                                shared.ofType(ChartAction.SkipDelAction.class)
                                        .compose(delSkipActionTransformer)
                                ,
                        shared.ofType(ChartAction.QueryDataAction.class)
                                .compose(QueryDataActionTransformer)
                                ,




                             // Actions that none of the transformers above handle
                        ActivityStack.handleUnknownActions(shared.filter(o ->
                                !(o instanceof ChartAction.InitialAction)
                                        &&!(o instanceof ChartAction.SkipDelAction)
                                &&!(o instanceof ChartAction.QueryDataAction)
                        ))
                        )

                );


    }



    /**
     * Wraps each list unchanged; there is no code check because the repository emits records
     * rather than a BaseResponse.
     */
    private Observable<ChartResult.InitialResult> onProcessInitResult(
            final List<RoomSkip> list ) {
        return new ObservableJust<>(
                        new ChartResult.InitialResult.Success(
                                list
                        )
                );

    }


    private Observable<ChartResult.QueryData> onProcessQueryResult(
            final List<RoomSkip> list ) {
        return new ObservableJust<>(
                new ChartResult.QueryData.Success(
                        list
                )
        );

    }


    /**
     * On success, resp.getData() is not forwarded; the Success always carries a new CommonResp
     * built with the fixed value 3. Any other code becomes a Failure holding ParamHelper's
     * message.
     */
    private Observable<ChartResult.DelSkipResult> onProcessDelSkipResult(
            final BaseResponse<CommonResp> resp) {
        return Intrinsics.areEqual(resp.getCode(), "0") ?
                new ObservableJust<>(
                        new ChartResult.DelSkipResult.Success(
                                new CommonResp(3)
                        )
                ) :
                new ObservableJust<>(
                                new Errors.SimpleMessageError(
                                        ParamHelper.INSTANCE.getErrMsg(
                                                resp.getCode()
                                        )
                                )
                        )
                        .map(ChartResult.DelSkipResult.Failure::new);
    }

    /**
     * Callers compose this onto their ChartAction stream to get one merged ChartResult stream.
     */
    public final ObservableTransformer<ChartAction, ChartResult> getActionProcessor() {
        return actionProcessor;
    }


}
