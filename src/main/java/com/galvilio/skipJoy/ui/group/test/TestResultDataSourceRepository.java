/*
 * Combines two sources: the group id comes from the local store, the member list from the server,
 * and each member's record from the local store again.
 */
package com.galvilio.skipJoy.ui.group.test;

import arch.mvi.core.base.data.repository.BaseRepository;

import com.galvilio.skipJoy.entity.Errors;
import com.galvilio.skipJoy.entity.room.RoomGroup;
import com.galvilio.skipJoy.entity.room.RoomUser;
import com.galvilio.skipJoy.utils.ParamHelper;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TestResultDataSourceRepository extends BaseRepository<TestResultRemoteDataSource, TestResultLocalDataSource> {
    public TestResultDataSourceRepository(TestResultRemoteDataSource remoteDataSource, TestResultLocalDataSource localDataSource) {
        super(remoteDataSource, localDataSource);
    }

    /** The members of the account's group, each with its newest record. */
    public final Flowable<List<TestResult>> queryTestResult() {
        List<RoomGroup> groups = getLocalDataSource().queryGroup();
        // No stored group means no request: the Flowable emits one empty list and completes.
        if (groups.isEmpty()) {
            return Flowable.just(Collections.emptyList());
        }
        // Only the first stored group is used, however many there are.
        return getRemoteDataSource().groupMembers(groups.get(0).getGroupId()).flatMap(resp -> {
            // Any code other than "0" becomes an error carrying ParamHelper's message for that
            // code.
            if (!"0".equals(resp.getCode())) {
                return Flowable.error(new Errors.SimpleMessageError(ParamHelper.INSTANCE.getErrMsg(resp.getCode())));
            }
            List<TestResult> results = new ArrayList<>();
            // One local lookup per member, so N members cost N queries; a member without records
            // is paired with null.
            for (RoomUser member : resp.getData()) {
                results.add(new TestResult(member, getLocalDataSource().queryLastSkip(member.getSuid())));
            }
            return Flowable.just(results);
        });
    }
}
