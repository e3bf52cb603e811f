package com.galvilio.skipJoy.utils

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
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

    private fun format(seconds: Int, pattern: String, lang: String): String =
        SimpleDateFormat(pattern, Locale.forLanguageTag(lang.replace('_', '-'))).format(seconds * 1000L)

    /** A record's day, "Mar 05", from its time in seconds. */
    fun formatDayAndMonth(seconds: Int, lang: String): String = format(seconds, "MMM dd", lang)

    /** The Monday-to-Sunday week a time in seconds falls in, "Mar 02 - Mar 08". */
    fun formatWeek(seconds: Int, lang: String): String {
        val cal = Calendar.getInstance()
        cal.firstDayOfWeek = Calendar.MONDAY
        cal.timeInMillis = seconds * 1000L
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        val start = (cal.timeInMillis / 1000).toInt()
        return format(start, "MMM dd", lang) + " - " + format(start + 6 * 24 * 3600, "MMM dd", lang)
    }

    fun formatMonthAndYear(seconds: Int, lang: String): String = format(seconds, "MMM yyyy", lang)

    /** A time in seconds as "yyyy-MM-dd HH:mm". */
    fun millsToMinSecondStr(seconds: Int): String = format(seconds, "yyyy-MM-dd HH:mm", "en")

    /** The age in whole years of a "yyyy-MM-dd" birthday; 0 if it cannot be read. */
    fun getAge(birthday: String): Int {
        val born = try {
            SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday)
        } catch (e: ParseException) {
            null
        } ?: return 0
        val b = Calendar.getInstance().apply { time = born }
        val now = Calendar.getInstance()
        var age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR)
        if (now.get(Calendar.MONTH) < b.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == b.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH))) age--
        return maxOf(age, 0)
    }
}
