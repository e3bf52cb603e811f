package com.galvilio.skipJoy.ui.tab.mine.setting;

import a.c.a.a_2;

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
        initialActionTransformer = action -> action.h(it -> Observable.k(SettingResult.InitialResult.INSTANCE));
        loginOutActionTransformer = actions -> actions.h(it ->
                new ObservableFromPublisher<>(Objects.requireNonNull(this.repository.loginOut()))
                        .h(resp -> this.onProcessLoginOutResult(resp))
                        .r(SettingResult.LoginOutResult.Failure::new)
                        .y(this.schedulers.io())
                        .p(this.schedulers.ui())
                        .v(SettingResult.LoginOutResult.InFlight.INSTANCE));
        actionProcessor = actions -> {
            return actions.s(it -> Observable.o(
                    it.q(SettingAction.InitialAction.class).compose(this.initialActionTransformer),
                    it.q(SettingAction.LoginOutAction.class).compose(this.loginOutActionTransformer),
                    a_2.e(it.g(o -> !(o instanceof SettingAction.InitialAction)
                            && !(o instanceof SettingAction.LoginOutAction)))));
        };
    }

    public final ObservableTransformer<SettingAction, SettingResult> getActionProcessor() {
        return actionProcessor;
    }

    private final Observable<SettingResult.LoginOutResult> onProcessLoginOutResult(BaseResponse<LoginResp> resp) {
        return new ObservableJust<>(new SettingResult.LoginOutResult.Success(new CommonResp(2)));
    }

}
