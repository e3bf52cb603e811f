package com.galvilio.skipJoy.utils

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object TimeConverter {
    /** A "yyyy-MM-dd" date as the user's locale writes it; any other text comes back as it is. */
    fun getTimeDisplay(date: String): String {
        return try {
            val parsed = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date) ?: return date
            DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(parsed)
        } catch (e: ParseException) {
            date
        }
    }
}
