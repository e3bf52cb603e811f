package com.galvilio.skipJoy.ui.modify

import arch.mvi.core.base.data.repository.LocalDataSource
import com.galvilio.skipJoy.utils.SpHelper

class PswModifyLocalDataSource : LocalDataSource {
    /** A remembered password (login's "remember password") follows the change. */
    fun updateRememberedPsd(psd: String) {
        if (SpHelper.isRememberPsw()) SpHelper.INSTANCE.putPsw(psd)
    }
}
