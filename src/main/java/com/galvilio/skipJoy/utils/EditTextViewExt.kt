/*
 * Kotlin helpers that pass an EditText's text to a callback after every change; onTextChange is
 * another name for afterTextChange.
 */
@file:JvmName("EditTextViewExtKt")
package com.galvilio.skipJoy.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/** Calls block with the text after each change. */
fun EditText.afterTextChange(block: (String) -> Unit) {
    // Each call adds another watcher; earlier ones keep firing.
    addTextChangedListener(object : TextWatcher {
        // A null Editable arrives as an empty string.
        override fun afterTextChanged(s: Editable?) = block(s?.toString() ?: "")
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}

fun EditText.onTextChange(block: (String) -> Unit) = afterTextChange(block)
