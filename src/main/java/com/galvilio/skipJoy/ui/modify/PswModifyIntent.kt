/*
 * What the screen asks for: start, or a change with three field texts.
 */
package com.galvilio.skipJoy.ui.modify

sealed class PswModifyIntent {
    object InitialIntent : PswModifyIntent()
    data class ModifyIntent(val oldPsd: String?, val psd: String?, val psdConfirm: String?) : PswModifyIntent()
}
