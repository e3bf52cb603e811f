/*
 * Turns a stream of actions from the device-list tab into a stream of results by routing each
 * action type to its own transformer and merging their outputs. The public processor reads the
 * incoming actions once and splits them by type with ofType. Each branch feeds a transformer that
 * calls the repository on the io scheduler and observes on the ui scheduler. Each repository call
 * is wrapped so that server error codes and thrown errors both come back as Failure results
 * instead of ending the stream. The response helpers at the bottom choose Success or Failure, and
 * "0" is the only code they treat as success.
 */
package com.galvilio.skipJoy.ui.tab.mine;

import arch.core.ext.ActivityStack;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.CommonResp;
import com.galvilio.skipJoy.entity.Errors;
import com.galvilio.skipJoy.entity.LoginResp;
import com.galvilio.skipJoy.entity.room.RoomBind;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.utils.ParamHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.operators.observable.ObservableFromPublisher;
import io.reactivex.internal.operators.observable.ObservableJust;

import java.util.List;
import java.util.Objects;

public final class MineActionProcessorHolder {
    private final MineDataSourceRepository repository;
    private final SchedulerProvider schedulers;
    /**
     * Each per-type transformer is built once in the constructor and reused by every subscription
     * to actionProcessor. They capture repository and schedulers, so both must be non-null before
     * any action flows.
     */
    private final ObservableTransformer<MineAction.InitialAction, MineResult.InitialResult>
            initialActionTransformer;
    private final ObservableTransformer<MineAction.ModifyNameAction, MineResult.ModifyNameResult>
            modifyNameActionTransformer;
    private final ObservableTransformer<MineAction.DeviceDelAction, MineResult.DelBindResult>
            delBindActionTransformer;

    private final ObservableTransformer<MineAction.LoginOutAction, MineResult.LoginOutResult>
            loginOutActionTransformer;
    /**
     * This is the only processor exposed through getActionProcessor. It dispatches to the four
     * transformers above and passes anything else to ActivityStack.handleUnknownActions.
     */
    private final ObservableTransformer<MineAction, MineResult> actionProcessor;

    public MineActionProcessorHolder(MineDataSourceRepository repository, SchedulerProvider schedulers) {
        this.repository = repository;
        this.schedulers = schedulers;
        // Each InitialAction starts a new device query. flatMap keeps earlier queries running, so
        // two quick InitialActions yield two results in completion order. Unlike the other
        // branches, this one emits no InFlight result first.
        initialActionTransformer = new ObservableTransformer<MineAction.InitialAction, MineResult.InitialResult>() {

            @Override
            public ObservableSource<MineResult.InitialResult> apply(Observable<MineAction.InitialAction> action) {
                return action.flatMap(
                        new Function<MineAction.InitialAction, ObservableSource<MineResult.InitialResult>>() {
                            @Override
                            public ObservableSource<MineResult.InitialResult> apply(MineAction.InitialAction initialAction) {
                                // repository.queryDevices() returns a Reactive Streams Publisher,
                                // which ObservableFromPublisher adapts to an Observable. The list
                                // it emits is wrapped into a Success by onProcessInitResult.
                                return new ObservableFromPublisher<>(repository.queryDevices())
                                        .flatMap(new Function<List<RoomBind>, ObservableSource<MineResult.InitialResult>>() {
                                            @Override
                                            public ObservableSource<MineResult.InitialResult> apply(List<RoomBind> resp) {
                                                return onProcessInitResult(resp);
                                            }
                                        })
                                        .onErrorReturn(new Function<Throwable, MineResult.InitialResult>() {
                                            @Override
                                            public MineResult.InitialResult apply(Throwable throwable) {
                                                // onErrorReturn sits before subscribeOn, so any
                                                // error from the query or the mapping becomes one
                                                // Failure. The inner stream then completes, and the
                                                // outer action stream stays alive for later actions.
                                                return new MineResult.InitialResult.Failure(throwable);
                                            }
                                        })
                                        .subscribeOn(schedulers.io())
                                        .observeOn(schedulers.ui());
                            }
                        }
                );
            }
        };

        // A LoginOutAction emits InFlight at once, then one Success or Failure from the logout
        // call. startWith is applied after observeOn, so InFlight is delivered on the subscribing
        // thread, not on the ui scheduler.
        loginOutActionTransformer = new ObservableTransformer<MineAction.LoginOutAction, MineResult.LoginOutResult>() {
            @Override
            public ObservableSource<MineResult.LoginOutResult> apply(Observable<MineAction.LoginOutAction> actions) {
                return actions.flatMap(
                        new Function<MineAction.LoginOutAction, ObservableSource<MineResult.LoginOutResult>>() {
                            @Override
                            public ObservableSource<MineResult.LoginOutResult> apply(MineAction.LoginOutAction loginOutAction) {
                                return new ObservableFromPublisher<>(repository.loginOut())
                                        .flatMap(new Function<BaseResponse<LoginResp>, ObservableSource<MineResult.LoginOutResult>>() {
                                            @Override
                                            public ObservableSource<MineResult.LoginOutResult> apply(BaseResponse<LoginResp> response) {
                                                // Any emitted response becomes Success, whatever its
                                                // code. Only an error signal from the call produces
                                                // Failure.
                                                return onProcessLoginOutResult(response);
                                            }
                                        })
                                        .onErrorReturn(new Function<Throwable, MineResult.LoginOutResult>() {
                                            @Override
                                            public MineResult.LoginOutResult apply(Throwable throwable) {
                                                return new MineResult.LoginOutResult.Failure(throwable);
                                            }
                                        })
                                        .subscribeOn(schedulers.io())
                                        .observeOn(schedulers.ui())
                                        .startWith(MineResult.LoginOutResult.InFlight.INSTANCE);
                            }
                        }
                );
            }
        };
        // Deleting a binding passes the RoomBind carried by the action to the repository. Like
        // logout, it emits InFlight before the outcome.
        delBindActionTransformer = new ObservableTransformer<MineAction.DeviceDelAction, MineResult.DelBindResult>() {
            @Override
            public ObservableSource<MineResult.DelBindResult> apply(Observable<MineAction.DeviceDelAction> actions) {
                return actions.flatMap(
                        new Function<MineAction.DeviceDelAction, ObservableSource<? extends MineResult.DelBindResult>>() {
                            @Override
                            public ObservableSource<? extends MineResult.DelBindResult> apply(MineAction.DeviceDelAction action) {
                                return new ObservableFromPublisher<>(repository.delBind(action.getBind()))
                                        .flatMap(new Function<BaseResponse<CommonResp>, ObservableSource<? extends MineResult.DelBindResult>>() {
                                            @Override
                                            public ObservableSource<? extends MineResult.DelBindResult> apply(BaseResponse<CommonResp> commonRespBaseResponse) {
                                                // Unlike logout, here the response code decides
                                                // between Success and Failure, inside
                                                // onProcessDelBindResult.
                                                return onProcessDelBindResult(commonRespBaseResponse);
                                            }
                                        })
                                        .onErrorReturn(new Function<Throwable, MineResult.DelBindResult>() {
                                            @Override
                                            public MineResult.DelBindResult apply(Throwable throwable) {
                                                return new MineResult.DelBindResult.Failure(throwable);
                                            }
                                        })
                                        .subscribeOn(schedulers.io())
                                        .observeOn(schedulers.ui())
                                        .startWith(MineResult.DelBindResult.InFlight.INSTANCE);

                            }
                        }
                );
            }
        };
        // Renaming validates the name locally before any request. An invalid name yields a Failure
        // without touching the repository and without an InFlight result.
        modifyNameActionTransformer = new ObservableTransformer<MineAction.ModifyNameAction, MineResult.ModifyNameResult>() {

            @Override
            public ObservableSource<MineResult.ModifyNameResult> apply(Observable<MineAction.ModifyNameAction> actions) {
                return actions.flatMap(
                        new Function<MineAction.ModifyNameAction, ObservableSource<MineResult.ModifyNameResult>>() {
                            @Override
                            public ObservableSource<MineResult.ModifyNameResult> apply(MineAction.ModifyNameAction action) {
                                String name = action.getName();
                                // checkDevNameParams returns -1 when the name passes. Any other
                                // value is an error code that getErrMsg turns into a message.
                                int err = ParamHelper.INSTANCE.checkDevNameParams(name);
                                if (err == -1) { //修改设备名称
                                    // A valid name goes to modifyName together with the action's
                                    // device id. The result path mirrors deletion: InFlight, then
                                    // Success on code "0" or a Failure carrying the mapped
                                    // message.
                                    return new ObservableFromPublisher<>(repository
                                            .modifyName(action.getName(), action.getDeviceId()))
                                            .flatMap(new Function<BaseResponse<CommonResp>, ObservableSource<? extends MineResult.ModifyNameResult>>() {
                                                @Override
                                                public ObservableSource<? extends MineResult.ModifyNameResult> apply(BaseResponse<CommonResp> commonRespBaseResponse) {
                                                    return onProcessModifyNameResult(commonRespBaseResponse);
                                                }
                                            })
                                            .onErrorReturn(new Function<Throwable, MineResult.ModifyNameResult>() {
                                                @Override
                                                public MineResult.ModifyNameResult apply(Throwable throwable) {
                                                    return new MineResult.ModifyNameResult.Failure(throwable);
                                                }
                                            })
                                            .subscribeOn(schedulers.io())
                                            .observeOn(schedulers.ui())
                                            .startWith(MineResult.ModifyNameResult.InFlight.INSTANCE);
                                } else {
                                    // The rejected-name path has no schedulers applied, so it
                                    // emits exactly one Failure synchronously on the thread that
                                    // delivers the action.
                                    return onDevNameParamEmptyResult(err);
                                }
                            }
                        }
                );

            }
        };
        // Routes each action by its concrete type. Anything that is none of the four handled types
        // falls through to the last branch.
        actionProcessor = new ObservableTransformer<MineAction, MineResult>() {
            @Override
            public ObservableSource<MineResult> apply(Observable<MineAction> actions) {
                // publish with a selector subscribes to the upstream actions once and multicasts
                // them to all five branches. Without it, each branch would subscribe separately
                // and repeat any side effects of the source.
                return actions.publish(
                        new Function<Observable<MineAction>, ObservableSource<MineResult>>() {
                            @Override
                            public ObservableSource<MineResult> apply(Observable<MineAction> shared) {
                                // mergeArray interleaves results from all branches as they are
                                // emitted. Results for different actions can therefore arrive out
                                // of request order.
                                return Observable.mergeArray(
                                        shared.ofType(MineAction.InitialAction.class)
                                                .compose(initialActionTransformer),
                                        shared.ofType(MineAction.DeviceDelAction.class)
                                                .compose(delBindActionTransformer),
                                        shared.ofType(MineAction.ModifyNameAction.class)
                                                .compose(modifyNameActionTransformer),
                                        shared.ofType(MineAction.LoginOutAction.class)
                                                .compose(loginOutActionTransformer),
                                        // actions not matched by any transformer above
                                        ActivityStack.handleUnknownActions(shared.filter(new Predicate<MineAction>() {
                                            @Override
                                            public boolean test(MineAction o) throws Exception {
                                                // This predicate must list exactly the types handled
                                                // above. A new action type needs both an ofType
                                                // branch and a clause here; otherwise it reaches
                                                // both its transformer and the unknown-action
                                                // handler.
                                                return !(o instanceof MineAction.InitialAction)
                                                        && !(o instanceof MineAction.DeviceDelAction)
                                                        && !(o instanceof MineAction.ModifyNameAction)
                                                        && !(o instanceof MineAction.LoginOutAction)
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
     * Wraps the device list unchanged; an empty list is still a Success.
     */
    private Observable<MineResult.InitialResult> onProcessInitResult(List<RoomBind> resp) {
        MineResult.InitialResult success = new MineResult.InitialResult.Success(resp);
        return new ObservableJust<>(success);

    }

    /**
     * The response is not read. This always returns Success with a CommonResp built from the fixed
     * value 2.
     */
    private Observable<MineResult.LoginOutResult> onProcessLoginOutResult(BaseResponse<LoginResp> response) {
        MineResult.LoginOutResult success = new MineResult.LoginOutResult.Success(new CommonResp(2));
        return new ObservableJust<>(success);
    }

    private Observable<MineResult.ModifyNameResult> onProcessModifyNameResult(BaseResponse<CommonResp> resp) {
         // Objects.equals handles a null code by comparing false, which sends it to the error
         // branch. For example, code "0" gives Success, while any other code becomes a
         // SimpleMessageError via getErrMsg, wrapped in Failure.
         if (Objects.equals(resp.getCode(), "0")) {
             return new ObservableJust<>(
                     new MineResult.ModifyNameResult.Success(
                             new CommonResp(2)
                     )
             );
         } else {
             return new ObservableJust<>(
                     new Errors.SimpleMessageError(
                             ParamHelper.INSTANCE.getErrMsg(resp.getCode())
                     )
             ).map(MineResult.ModifyNameResult.Failure::new);
         }

    }

    /**
     * Used for names rejected by checkDevNameParams. code is whatever the validator returned other
     * than -1, and it is looked up with the same getErrMsg used for server codes.
     */
    private Observable<MineResult.ModifyNameResult> onDevNameParamEmptyResult(int code) {
        return new ObservableJust<>(
                new Errors.SimpleMessageError(
                        ParamHelper.INSTANCE.getErrMsg(code)
                )
        ).map(MineResult.ModifyNameResult.Failure::new);
    }

    private Observable<MineResult.DelBindResult> onProcessDelBindResult(BaseResponse<CommonResp> resp) {
        // Uses the same code rule as renaming, but the Success carries a CommonResp built from 3
        // instead of 2.
        if (Objects.equals(resp.getCode(), "0")) {
            return new ObservableJust<>(
                    new MineResult.DelBindResult.Success(
                            new CommonResp(3)
                    )
            );
        } else {
            return new ObservableJust<>(
                    new Errors.SimpleMessageError(
                            ParamHelper.INSTANCE.getErrMsg(resp.getCode())
                    )
            ).map(MineResult.DelBindResult.Failure::new);
        }
    }

    /**
     * Returns the same transformer instance on every call. Each stream it is composed into builds
     * its own publish, so separate streams do not share actions.
     */
    public ObservableTransformer<MineAction, MineResult> getActionProcessor() {
        return actionProcessor;
    }
}
