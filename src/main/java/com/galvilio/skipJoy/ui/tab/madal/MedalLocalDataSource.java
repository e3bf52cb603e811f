package com.galvilio.skipJoy.ui.tab.madal;

import arch.mvi.core.base.data.repository.LocalDataSource;

import com.galvilio.skipJoy.utils.SpHelper;

public final class MedalLocalDataSource implements LocalDataSource {

    /** The active sub-user, whose medals the wall shows. */
    public final String getSuid() {
        return SpHelper.INSTANCE.getMsuid();
    }
}
