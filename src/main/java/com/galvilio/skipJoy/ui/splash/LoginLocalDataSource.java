/*
 * Holds the database and scheduler provider for the splash login flow and applies login results to
 * stored preferences through SpHelper. savePrefsUser records the e-mail only once its Completable
 * is subscribed. processSysResult passes the response data and database on only when the code is
 * "0". clearPrefsUser blanks six stored values. The getters expose the database and scheduler to
 * the repository, which reads the translation table through getDatabase.
 */
package com.galvilio.skipJoy.ui.splash;

import arch.mvi.core.base.data.repository.DataSource;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider;
import com.galvilio.skipJoy.base.BaseResponse;
import com.galvilio.skipJoy.entity.LoginResp;
import com.galvilio.skipJoy.utils.SpHelper;

import io.reactivex.Completable;

/**
 * 本地数据源
 */
public final class LoginLocalDataSource implements DataSource {

    private final DataBase database;

    private final SchedulerProvider schedulerProvider;

    public LoginLocalDataSource(DataBase database, SchedulerProvider schedulerProvider) {
        this.database = database;
        this.schedulerProvider = schedulerProvider;
    }

    public final DataBase getDatabase() {
        return this.database;
    }

    public final SchedulerProvider getSchedulerProvider() {
        return this.schedulerProvider;
    }

    /** Keeps the e-mail being logged in with. */
    public final Completable savePrefsUser(String username, String password) {
        // fromAction defers the write, so nothing is stored until the returned Completable is
        // subscribed; only the username is passed on.
        return Completable.fromAction(() -> SpHelper.INSTANCE.putEmail(username));
    }

    /** Stores a successful login: token, ids, account and users. */
    public final void processSysResult(BaseResponse<LoginResp> resp) {
        // Putting the literal first means a null code counts as failure instead of throwing; any
        // non-"0" code leaves stored state as it was.
        if ("0".equals(resp.getCode())) {
            SpHelper.INSTANCE.processLogin(resp.getData(), database);
        }
    }

    /** Forgets the account after a failed login. */
    public final void clearPrefsUser() {
        // Each value is overwritten with an empty string rather than removed, in the same order as
        // the stored login fields.
        SpHelper.INSTANCE.putToken("");
        SpHelper.INSTANCE.putUid("");
        SpHelper.INSTANCE.putMainSuid("");
        SpHelper.INSTANCE.putActiveId("");
        SpHelper.INSTANCE.putUser("");
        SpHelper.INSTANCE.putAccount("");
    }
}
