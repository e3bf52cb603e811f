package com.galvilio.skipJoy.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.galvilio.skipJoy.R
import java.io.File

object ImageUtil {
    /** The user's avatar from the server path, or the default one for the sex (1 = woman). */
    fun loadUserIcon(context: Context, url: String?, imageView: ImageView, sex: Int?) {
        val default = if (sex == 1) R.drawable.user_female else R.drawable.user_male
        if (url.isNullOrEmpty()) {
            imageView.setImageResource(default)
            return
        }
        Glide.with(context).load(url).placeholder(default).error(default).into(imageView)
    }

    /** A picked feedback photo, from its file on the device. */
    fun loadFeedbackImg(context: Context, path: String, imageView: ImageView) = loadLocalImg(context, path, imageView)

    /** A picture from a file on the device. */
    fun loadLocalImg(context: Context, path: String, imageView: ImageView) {
        Glide.with(context).load(File(path)).into(imageView)
    }
}
