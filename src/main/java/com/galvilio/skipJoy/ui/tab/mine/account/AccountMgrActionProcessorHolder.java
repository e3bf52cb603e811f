/*
 * Maps account-screen actions to results. An initial action immediately yields a fixed
 * InitialResult, while a logout action runs the repository logout call off the main thread and
 * reports its progress. The public processor reads the action stream once and routes each of the
 * two known action types to its transformer. It merges their results and passes any other action
 * to ActivityStack.handleUnknownActions. Logout errors are turned into a Failure result, so the
 * action stream keeps running.
 */
package com.galvilio.skipJoy.ui.tab.mine.account;

import arch.core.ext.ActivityStack;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.CommonResp;
import com.galvilio.skipJoy.entity.LoginResp;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.operators.observable.ObservableFromPublisher;
import io.reactivex.internal.operators.observable.ObservableJust;

/**
 * Description: action处理器
 */
public final class AccountMgrActionProcessorHolder {
    private final AccountMgrDataSourceRepository repository;
    private final SchedulerProvider schedulers;

    /**
     * Built once in the constructor and reused by each subscription to actionProcessor.
     */
    private final ObservableTransformer<AccountMgrAction.InitialAction, AccountMgrResult.InitialResult>
            initialActionTransformer;




    private final ObservableTransformer<AccountMgrAction.LoginOutAction, AccountMgrResult.LoginOutResult>
            loginOutActionTransformer;

    private final ObservableTransformer<AccountMgrAction, AccountMgrResult>
            actionProcessor;

    public AccountMgrActionProcessorHolder(AccountMgrDataSourceRepository repository, SchedulerProvider schedulers) {
        this.repository = repository;
        this.schedulers = schedulers;

        // Does no repository work. Every InitialAction maps straight to the shared
        // InitialResult.INSTANCE, synchronously on the thread that delivers the action.
        initialActionTransformer = new ObservableTransformer<AccountMgrAction.InitialAction, AccountMgrResult.InitialResult>() {
            @Override
            public ObservableSource<AccountMgrResult.InitialResult> apply(Observable<AccountMgrAction.InitialAction> action) {
                return action.flatMap(
                        new Function<AccountMgrAction.InitialAction, ObservableSource<AccountMgrResult.InitialResult>>() {
                            @Override
                            public ObservableSource<AccountMgrResult.InitialResult> apply(AccountMgrAction.InitialAction initialAction) {
                                return Observable.just(
                                        AccountMgrResult.InitialResult.INSTANCE
                                );
                            }
                        }
                );
            }
        };

        // Emits InFlight first, then Success or Failure. Because startWith follows observeOn,
        // InFlight is delivered on the subscribing thread, while the outcome arrives on the ui
        // scheduler.
        loginOutActionTransformer = new ObservableTransformer<AccountMgrAction.LoginOutAction, AccountMgrResult.LoginOutResult>() {
            @Override
            public ObservableSource<AccountMgrResult.LoginOutResult> apply(Observable<AccountMgrAction.LoginOutAction> actions) {
                return actions.flatMap(
                        new Function<AccountMgrAction.LoginOutAction, ObservableSource<AccountMgrResult.LoginOutResult>>() {
                            @Override
                            public ObservableSource<AccountMgrResult.LoginOutResult> apply(AccountMgrAction.LoginOutAction loginOutAction) {
                                // The logout call is adapted from a Publisher and made on the io
                                // scheduler. onErrorReturn comes before the scheduler operators,
                                // so a thrown error becomes one Failure and the inner stream
                                // completes.
                                return new ObservableFromPublisher<>(repository.loginOut())
                                        .flatMap(new Function<BaseResponse<LoginResp>, ObservableSource<AccountMgrResult.LoginOutResult>>() {
                                            @Override
                                            public ObservableSource<AccountMgrResult.LoginOutResult> apply(BaseResponse<LoginResp> response) {
                                                return onProcessLoginOutResult(response);
                                            }
                                        })
                                        .onErrorReturn(new Function<Throwable, AccountMgrResult.LoginOutResult>() {
                                            @Override
                                            public AccountMgrResult.LoginOutResult apply(Throwable throwable) {
                                                return new AccountMgrResult.LoginOutResult.Failure(throwable);
                                            }
                                        })
                                        .subscribeOn(schedulers.io())
                                        .observeOn(schedulers.ui())
                                        .startWith(AccountMgrResult.LoginOutResult.InFlight.INSTANCE);
                            }
                        }
                );
            }
        };

        // The two ofType branches take the known types, and the filter below passes every other
        // action on to the unknown-action handler.
        actionProcessor = new ObservableTransformer<AccountMgrAction, AccountMgrResult>() {
            @Override
            public ObservableSource<AccountMgrResult> apply(Observable<AccountMgrAction> actions) {
                // publish subscribes to the upstream once and shares it among all three branches,
                // so the source is not subscribed to three times.
                return actions.publish(
                        new Function<Observable<AccountMgrAction>, ObservableSource<AccountMgrResult>>() {
                            @Override
                            public ObservableSource<AccountMgrResult> apply(Observable<AccountMgrAction> shared) {
                                return Observable.mergeArray(
                                        shared.ofType(AccountMgrAction.InitialAction.class)
                                                .compose(initialActionTransformer),
                                        shared.ofType(AccountMgrAction.LoginOutAction.class)
                                                .compose(loginOutActionTransformer),
                                        // actions not matched by any transformer above
                                        ActivityStack.handleUnknownActions(shared.filter(new Predicate<AccountMgrAction>() {
                                            @Override
                                            public boolean test(AccountMgrAction o) throws Exception {
                                                // Keep this predicate in step with the ofType
                                                // branches above. A type handled above but missing
                                                // here would also reach the unknown-action handler.
                                                return !(o instanceof AccountMgrAction.InitialAction)
                                                        && !(o instanceof AccountMgrAction.LoginOutAction)
                                                        ;
                                            }
                                        }))
                                );
                            }
                        }
                );
            }
        };

    }

    /**
     * The response is not read: any emitted response becomes Success with a CommonResp built from
     * the fixed value 2.
     */
    private Observable<AccountMgrResult.LoginOutResult> onProcessLoginOutResult(BaseResponse<LoginResp> response) {
        AccountMgrResult.LoginOutResult success = new AccountMgrResult.LoginOutResult.Success(new CommonResp(2));
        return new ObservableJust<>(success);
    }


    /**
     * Returns the same transformer on each call; each stream it is composed into gets its own
     * publish.
     */
    public ObservableTransformer<AccountMgrAction, AccountMgrResult> getActionProcessor() {
        return actionProcessor;
    }
}
