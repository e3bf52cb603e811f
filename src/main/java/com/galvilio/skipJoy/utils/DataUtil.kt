package com.galvilio.skipJoy.utils

import android.content.Context
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.galvilio.skipJoy.entity.LanguageInfo
import com.galvilio.skipJoy.entity.SystemMenu
import com.galvilio.skipJoy.entity.room.MetalCondition
import com.galvilio.skipJoy.entity.room.RoomMetal
import com.galvilio.skipJoy.entity.room.RoomSkip
import com.galvilio.skipJoy.entity.room.RoomUser
import com.luck.picture.lib.entity.LocalMedia
import java.util.Calendar
import java.util.Locale

object DataUtil {
    /**
     * The rows of the "mine" tab: the user header (7), the device header (8), the expand toggle
     * (16), the account section (header 17 id 1, entries 18 ids 3-5), the settings section (header
     * 17 id 2, entries 18 ids 6, 12, 10, 11, 7, 8, 9) and the logout button (19). The tab inserts
     * the device rows at index 2.
     */
    fun getMineMenu(context: Context): MutableList<MultiItemEntity> {
        val rows = mutableListOf<MultiItemEntity>(SystemMenu(0, "", 7), SystemMenu(0, "", 8), SystemMenu(0, "", 16), SystemMenu(1, "", 17))
        listOf(3, 4, 5).forEach { rows.add(SystemMenu(it, "", 18)) }
        rows.add(SystemMenu(2, "", 17))
        listOf(6, 12, 10, 11, 7, 8, 9).forEach { rows.add(SystemMenu(it, "", 18)) }
        rows.add(SystemMenu(0, "", 19))
        return rows
    }

    /** The server's languages (SP "LanguageMap", code to name), English when none; the current one is marked. */
    fun buildLanguageList(): MutableList<LanguageInfo> {
        @Suppress("UNCHECKED_CAST")
        val map = GsonUtils.INSTANCE.fromJson(SpHelper.INSTANCE.getLangMap(), LinkedHashMap::class.java) as? Map<String, String>
        val langs = if (map.isNullOrEmpty()) mapOf("en" to "English") else map
        val current = SpHelper.getLanguage().ifEmpty { "en" }
        return langs.map { (code, name) -> LanguageInfo(code, name, code == current) }.toMutableList()
    }

    /** The feedback photo grid before anything is picked: the "add picture" tile alone (bucket id 76). */
    fun buildImagePickData(): MutableList<LocalMedia> = mutableListOf(LocalMedia().apply { bucketId = 76L })

    /** Sets the record's day, week, month and year keys (local time) from its measured time. */
    fun addYearKey(skip: RoomSkip) {
        val cal = Calendar.getInstance()
        cal.firstDayOfWeek = Calendar.MONDAY
        cal.minimalDaysInFirstWeek = 4
        cal.timeInMillis = skip.measured_time * 1000L
        val year = cal.get(Calendar.YEAR)
        skip.year = year.toString()
        skip.month = "%d-%02d".format(Locale.ROOT, year, cal.get(Calendar.MONTH) + 1)
        skip.day = "%s-%02d".format(Locale.ROOT, skip.month, cal.get(Calendar.DAY_OF_MONTH))
        skip.week = "%d-W%02d".format(Locale.ROOT, cal.getWeekYear(), cal.get(Calendar.WEEK_OF_YEAR))
    }

    /**
     * The three columns of the height picker. Unit 0 (cm): one blank column, then 30..250 cm, so
     * the second index is the height less 30. Unit 1 (inch): the whole inches 0..98 (index = value)
     * and the tenths ".0"..".9". The third column holds the units.
     */
    fun buildHtPvLv1Data(unit: Int): MutableList<MutableList<String>> {
        val data = mutableListOf<MutableList<String>>()
        if (unit == 0) {
            data.add(mutableListOf(""))
            data.add((30..250).map { it.toString() }.toMutableList())
        } else {
            data.add((0..98).map { it.toString() }.toMutableList())
            data.add(tenths())
        }
        data.add(mutableListOf("cm", "inch"))
        return data
    }

    /**
     * The three columns of the weight picker for unit 0 (kg), 2 (lb) or 3 (st): the whole part from
     * 0 (index = value), the tenths ".0"..".9", and the units.
     */
    fun buildWeightData(unit: Int): MutableList<MutableList<String>> {
        val max = when (unit) {
            2 -> 550
            3 -> 40
            else -> 250
        }
        return mutableListOf((0..max).map { it.toString() }.toMutableList(), tenths(), mutableListOf("kg", "lb", "st"))
    }

    /** A new profile for a man; with useSavedUnits the units are the ones the account chose last. */
    fun getDefaultMaleInfo(useSavedUnits: Boolean, photo: String): RoomUser =
        defaultUser(0, "1990-01-01", 170, 65.0, useSavedUnits, photo)

    /** A new profile for a woman; with useSavedUnits the units are the ones the account chose last. */
    fun getDefaultFemaleInfo(useSavedUnits: Boolean, photo: String): RoomUser =
        defaultUser(1, "1990-01-01", 160, 50.0, useSavedUnits, photo)

    private fun defaultUser(sex: Int, birthday: String, height: Int, weight: Double, useSavedUnits: Boolean,
                            photo: String): RoomUser {
        val user = RoomUser(sex = sex, birthday = birthday, photo = photo, height = height, weight = weight.toFloat(),
            heightInch = CalcUtil.cmToInch(height), weightLb = CalcUtil.kgToLb(weight), weightSt = CalcUtil.kgToSt(weight))
        if (useSavedUnits) {
            user.heightUnit = SpHelper.INSTANCE.heightUnit
            val weightUnit = SpHelper.INSTANCE.weightUnit
            user.weightUnit = if (weightUnit == 2 || weightUnit == 3) weightUnit else 0
        }
        return user
    }

    private fun tenths(): MutableList<String> = (0..9).map { ".$it" }.toMutableList()

    /** A copy of the condition to send, so the request does not share the medal's own object. */
    fun initConditionReq(condition: MetalCondition): MetalCondition = condition.copy()

    /** A copy of the medal to send; the caller puts the prepared conditions in it. */
    fun initMetalReq(metal: RoomMetal): RoomMetal = metal.copy(conditions = metal.conditions.toMutableList())
}
