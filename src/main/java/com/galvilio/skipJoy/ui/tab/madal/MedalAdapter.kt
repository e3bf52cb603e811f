package com.galvilio.skipJoy.ui.tab.madal

import android.view.View
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.skipJoy.R
import com.galvilio.skipJoy.entity.MySection

/**
 * The medal wall: a header per medal group, then its medals; a medal not yet won is dimmed.
 */
class MedalAdapter(contentLayout: Int, headerLayout: Int, data: List<MySection>) :
    BaseSectionQuickAdapter<MySection, BaseViewHolder>(contentLayout, headerLayout, data) {

    override fun convertHead(helper: BaseViewHolder, item: MySection) {
        helper.setText(R.id.metalHeaderName, item.header)
    }

    override fun convert(helper: BaseViewHolder, item: MySection) {
        val metal = item.metal ?: return
        helper.setText(R.id.metalName, metal.name)
        helper.getView<View>(R.id.metalIcon).alpha = if (metal.iscomplete == 1) 1f else 0.3f
    }
}
