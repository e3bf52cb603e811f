package com.galvilio.skipJoy.utils

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.configure.PickerOptions
import com.galvilio.skipJoy.R

object ViewHelper {
    /** Tints the text view's compound drawables with a colour resource. */
    fun setTvDrawableColor(textView: TextView, colorId: Int) {
        val color = ContextCompat.getColor(textView.context, colorId)
        textView.compoundDrawables.filterNotNull().forEach { it.mutate().setTint(color) }
    }

    /** Options for a picker of linked columns (height, weight). */
    fun initPickView(context: Context): PickerOptions = initOptions(context, PickerOptions.TYPE_PICKER_OPTIONS)

    /** Options for a date picker. */
    fun initTimePv(context: Context): PickerOptions = initOptions(context, PickerOptions.TYPE_PICKER_TIME)

    private fun initOptions(context: Context, type: Int): PickerOptions {
        val options = PickerOptions(type)
        options.context = context
        options.textContentConfirm = StringUtil.getDisString("confirm", context, R.string.confirm)
        options.textContentCancel = StringUtil.getDisString("cancel", context, R.string.cancel)
        return options
    }
}
