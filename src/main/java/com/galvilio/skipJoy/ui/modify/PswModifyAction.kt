/*
 * Work the processor runs: an initial no-op, or a password change.
 */
package com.galvilio.skipJoy.ui.modify

sealed class PswModifyAction {
    object InitialAction : PswModifyAction()
    data class ModifyAction(val oldPsd: String?, val psd: String?, val psdConfirm: String?) : PswModifyAction()
}
