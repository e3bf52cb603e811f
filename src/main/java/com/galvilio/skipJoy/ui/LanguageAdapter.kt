package com.galvilio.skipJoy.ui

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.skipJoy.R
import com.galvilio.skipJoy.entity.LanguageInfo

/** The language list; the current language is ticked. */
class LanguageAdapter(data: List<LanguageInfo>) : BaseQuickAdapter<LanguageInfo, BaseViewHolder>(R.layout.item_language, data) {
    /** The row of the language in use when the list was shown. */
    var preChoosePosition = data.indexOfFirst { it.isCurrent }.coerceAtLeast(0)

    override fun convert(helper: BaseViewHolder, item: LanguageInfo) {
        helper.setText(R.id.languageName, item.name)
        helper.getView<View>(R.id.languageCheck).visibility = if (item.isCurrent) View.VISIBLE else View.INVISIBLE
    }
}
