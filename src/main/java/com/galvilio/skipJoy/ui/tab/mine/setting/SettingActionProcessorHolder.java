/*
 * Turns settings-screen actions into settings results for the view layer. The transformer from
 * getActionProcessor routes each action by type. An initial action is answered at once with a
 * fixed result. A logout action emits InFlight, calls repository.loginOut on the io scheduler and
 * delivers its outcome on the ui scheduler. Types matched by neither branch go to
 * ActivityStack.handleUnknownActions.
 */
package com.galvilio.skipJoy.ui.tab.mine.setting;

import arch.core.ext.ActivityStack;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.CommonResp;
import com.galvilio.skipJoy.entity.LoginResp;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.internal.operators.observable.ObservableFromPublisher;
import io.reactivex.internal.operators.observable.ObservableJust;

import java.util.Objects;

public final class SettingActionProcessorHolder {
    private final SettingDataSourceRepository repository;
    private final SchedulerProvider schedulers;

    private final ObservableTransformer<SettingAction.InitialAction, SettingResult.InitialResult> initialActionTransformer;
    private final ObservableTransformer<SettingAction.LoginOutAction, SettingResult.LoginOutResult> loginOutActionTransformer;
    private final ObservableTransformer<SettingAction, SettingResult> actionProcessor;


    public SettingActionProcessorHolder(SettingDataSourceRepository repository, SchedulerProvider schedulers) {
        this.repository = repository;
        this.schedulers = schedulers;
        // No data is loaded: each InitialAction maps synchronously to the shared
        // InitialResult.INSTANCE.
        initialActionTransformer = action -> action.flatMap(it -> Observable.just(SettingResult.InitialResult.INSTANCE));
        // For each LoginOutAction, InFlight is emitted before the request is subscribed. Every
        // response item passes through onProcessLoginOutResult. An error from the publisher
        // becomes a single Failure instead of ending the merged action stream.
        loginOutActionTransformer = actions -> actions.flatMap(it ->
                new ObservableFromPublisher<>(Objects.requireNonNull(this.repository.loginOut()))
                        .flatMap(resp -> this.onProcessLoginOutResult(resp))
                        .onErrorReturn(SettingResult.LoginOutResult.Failure::new)
                        .subscribeOn(this.schedulers.io())
                        .observeOn(this.schedulers.ui())
                        .startWith(SettingResult.LoginOutResult.InFlight.INSTANCE));
        actionProcessor = actions -> {
            // publish makes the branches share one subscription to the incoming actions. The
            // filter must exclude exactly the types handled above, so a new action type needs
            // changes in both places.
            return actions.publish(it -> Observable.mergeArray(
                    it.ofType(SettingAction.InitialAction.class).compose(this.initialActionTransformer),
                    it.ofType(SettingAction.LoginOutAction.class).compose(this.loginOutActionTransformer),
                    ActivityStack.handleUnknownActions(it.filter(o -> !(o instanceof SettingAction.InitialAction)
                            && !(o instanceof SettingAction.LoginOutAction)))));
        };
    }

    public final ObservableTransformer<SettingAction, SettingResult> getActionProcessor() {
        return actionProcessor;
    }

    /**
     * Builds a Success holding a new CommonResp(2) whatever the response contains; its code and
     * body are not read here.
     */
    private final Observable<SettingResult.LoginOutResult> onProcessLoginOutResult(BaseResponse<LoginResp> resp) {
        return new ObservableJust<>(new SettingResult.LoginOutResult.Success(new CommonResp(2)));
    }

}
