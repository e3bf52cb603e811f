package com.galvilio.skipJoy.utils

/** Shows the text in a short centred toast. */
fun String.toast() {
    ToastExtKt.toast(this)
}
