/*
 * Runs the login flow as one reactive chain over a remote and a local data source. It stores the
 * user locally, logs in remotely, then chains the server sync, bind list and device list calls,
 * each fed the previous step's result. Preference flags for whether a user exists and whether the
 * password is remembered are written along the way. A failure at any step clears the locally
 * stored user.
 */
package com.galvilio.skipJoy.ui.login;

import arch.mvi.core.base.data.repository.BaseRepository;

import kotlin.jvm.internal.Intrinsics;

import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.LoginResp;
import com.galvilio.skipJoy.ui.splash.LoginLocalDataSource;
import com.galvilio.skipJoy.ui.splash.LoginRemoteDataSource;
import com.galvilio.skipJoy.utils.LogUtil;
import com.galvilio.skipJoy.utils.SpHelper;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.Objects;

public final class LoginDataSourceRepository
        extends BaseRepository<LoginRemoteDataSource, LoginLocalDataSource> {

    public LoginDataSourceRepository(LoginRemoteDataSource remoteDataSource, LoginLocalDataSource localDataSource) {
        super(remoteDataSource, localDataSource);
        // These null checks follow super because a Java constructor must call super first.
        Intrinsics.checkNotNullParameter(remoteDataSource, "remoteDataSource");
        Intrinsics.checkNotNullParameter(localDataSource, "localDataSource");
    }

    public final Flowable<BaseResponse<LoginResp>> login(final String username, final String password, final boolean isChecked) {
        Intrinsics.checkNotNullParameter(username, "username");
        Intrinsics.checkNotNullParameter(password, "password");

        // A fixed masked placeholder is logged, and the password itself is not.
        LogUtil.INSTANCE.log("密码", "******");
        // The remember flag and the cleared last data are written at once, before any network
        // call, so they change even if the login later fails.
        SpHelper.INSTANCE.rememberPsw(isChecked);
        SpHelper.INSTANCE.putLastData("");
        Completable completable = getLocalDataSource().savePrefsUser(username, password);
        Flowable<BaseResponse<LoginResp>> next = getRemoteDataSource().login(username, password);
        Objects.requireNonNull(next, "next is null");
        // the remote login runs after the saved user has been stored
        Flowable<BaseResponse<LoginResp>> _observable = completable.andThen(next)
                .map(it -> {

                    // The users flag is only updated when the code equals "0", and other codes
                    // pass through unchanged. For example, code "0" with a null or empty user list
                    // sets hasUser to false, and code "0" with one user sets it to true.
                    if (Intrinsics.areEqual(it.getCode(), "0")) {
                        if (it.getData().getUsers() == null || it.getData().getUsers().isEmpty()) {
                            SpHelper.INSTANCE.setHasUser(false);
                        } else {
                            SpHelper.INSTANCE.setHasUser(true);
                        }
                    }
                    return it;
                })
                .flatMap(it -> getRemoteDataSource().sysServer(it)).map(it -> {
                    getLocalDataSource().processSysResult(it);
                    return it;
                }
        )
                .flatMap(it -> getRemoteDataSource().getBindList(it))
                .flatMap(it -> getRemoteDataSource().getDevList(it)).doOnNext(it ->
                        {
                            // This runs only when getDevList emits, which is after every earlier
                            // step has succeeded. With isChecked the password is stored and
                            // remembering is turned on; without it an empty password is stored and
                            // remembering is turned off.
                            if (!isChecked) {
                                SpHelper.INSTANCE.putPsw("");
                                SpHelper.INSTANCE.rememberPsw(false);
                            } else {
                                SpHelper.INSTANCE.putPsw(password);
                                SpHelper.INSTANCE.rememberPsw(true);

                            }


                        }


                        ).doOnError(e -> getLocalDataSource().clearPrefsUser());
        Intrinsics.checkNotNullExpressionValue(_observable, "localDataSource.savePrefsUser(username, password)\n            .andThen(remoteDataSource.login(username, password))\n            .map {\n                if (it.code == \"0\") {\n                    if (it.data.users.isNullOrEmpty()) {\n                        SpHelper.setHasUser(false)\n                    } else {\n                        SpHelper.setHasUser(true)\n                    }\n\n\n                }\n                it\n            }\n            .flatMap {\n                remoteDataSource.sysServer(it)\n            }.map {\n                localDataSource.processSysResult(it)\n                it\n            }\n            .flatMap {\n                remoteDataSource.getBindList(it)\n            }\n            .flatMap {\n                remoteDataSource.getDevList(it)\n            }\n           /* .flatMap {\n                remoteDataSource.getUserMedals(it)\n            }*/\n\n            .doOnNext {\n                if (!isChecked) {\n                    SpHelper.putPsw(\"\")\n                    SpHelper.rememberPsw(false)\n                } else {\n                    SpHelper.putPsw(password)\n                    SpHelper.rememberPsw(true)\n                }\n\n            }.doOnError { localDataSource.clearPrefsUser() }");
        return _observable;
    }
}
