package com.galvilio.skipJoy.ui.userinfo

import arch.mvi.core.base.view.screen.activity.MviActivity
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import common.ActivityStack
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.greenrobot.eventbus.EventBus

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.DatePicker
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.FragmentActivity

import com.galvilio.skipJoy.R
import com.galvilio.skipJoy.base.BaseApplication
import com.galvilio.skipJoy.entity.Errors
import com.galvilio.skipJoy.entity.MessageEvent
import com.galvilio.skipJoy.entity.room.RoomUser
import com.galvilio.skipJoy.ui.login.LoginActivity
import com.galvilio.skipJoy.ui.widget.GlideEngine
import com.galvilio.skipJoy.utils.CalcUtil
import com.galvilio.skipJoy.utils.DataUtil
import com.galvilio.skipJoy.utils.ImageUtil
import com.galvilio.skipJoy.utils.LocaleManagerMew
import com.galvilio.skipJoy.utils.LogUtil
import com.galvilio.skipJoy.utils.ParamHelper
import com.galvilio.skipJoy.utils.SpHelper
import com.galvilio.skipJoy.utils.StringUtil
import com.galvilio.skipJoy.utils.SysytemUtil
import com.galvilio.skipJoy.utils.TimeConverter
import com.galvilio.skipJoy.utils.ViewHelper
import com.galvilio.skipJoy.utils.permission.ICAPermissionRequest
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.PictureSelectorOutsideEventManager
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

class UserInfoActivity : MviActivity<UserInfoIntent, UserInfoViewState>(),
    DatePickerDialog.OnDateSetListener, OnTimeSelectListener {

    private lateinit var user:RoomUser
    private var uploadPath = ""
    private var opt: PickerOptions? = null
    private var wtOpt: PickerOptions? = null
    private var timePickOpt: PickerOptions? = null
    private val clicksIntentPublisher = PublishSubject.create<UserInfoIntent.SubmitIntent>()
    private val uploadPhoto = PublishSubject.create<UserInfoIntent.UploadPhoto>()
    private val pbUploadPhoto2 = PublishSubject.create<UserInfoIntent.UploadPhoto2>()
    override fun getLayoutId(): Int = R.layout.activity_user_info
    private var path = ""

    /** 身高选择器 */
    private var heightPv //身高选择器
            : OptionsPickerView<String>? = null
    private var hPvData //身高数据源
            : MutableList<MutableList<String>> =
        ArrayList()
    private var WtPvData //体重数据源
            : MutableList<MutableList<String>> = ArrayList()

    //选项选择器
    private var wtPv: OptionsPickerView<String>? = null

    private var tempHeightCm = 0
    private var tempHeightIhch = 0.0
    private var tempWeightKg = 0.0
    private var tempWeightKLb = 0.0
    private var tempWtUnit = 0
    private var tempHeightUnit = 0
    private var tempWeightKSt = 0.0
    private var intentType = -1
    lateinit var mViewModel: UserInfoViewModel
    lateinit var dateFormat: SimpleDateFormat

    private fun setHeight() {
        if (user.heightUnit == 0) {
            tempHeightCm = user.height
            findViewById<AppCompatTextView>(R.id.userInfoHeight).text =
                "${user.height}cm"
        } else {
            tempHeightIhch = user.heightInch
            findViewById<AppCompatTextView>(R.id.userInfoHeight).text =
                "${user.heightInch}inch"
        }
        tempHeightUnit = user.heightUnit
    }

    private fun setWeight() {
        when (user.weightUnit) {
            0 -> {
                findViewById<AppCompatTextView>(R.id.userInfoWeight).text =
                    "${CalcUtil.roundPoint(user.weight.toDouble(), 1)}kg"
                tempWeightKg = user.weight.toDouble()
            }
            2 -> {
                findViewById<AppCompatTextView>(R.id.userInfoWeight).text =
                    "${CalcUtil.roundPoint(user.weightLb, 1)}lb"
                tempWeightKLb = user.weightLb
            }
            else -> {
                findViewById<AppCompatTextView>(R.id.userInfoWeight).text =
                    "${CalcUtil.roundPoint(user.weightSt, 1)}st"
                tempWeightKSt = user.weightSt
            }
        }
        tempWtUnit = user.weightUnit

    }

    @SuppressLint("SetTextI18n")
    private fun binds() {

        //构建身高数据
        hPvData = DataUtil.buildHtPvLv1Data(user.heightUnit)
        hPvData[2] = mutableListOf("cm", "inch")
        //构建体重数据
        WtPvData = DataUtil.buildWeightData(user.weightUnit)
        WtPvData[2] = mutableListOf("kg", "lb", "st")

        opt = ViewHelper.initPickView(this)
        wtOpt = ViewHelper.initPickView(this)
        timePickOpt = ViewHelper.initTimePv(this)
        timePickOpt!!.timeSelectListener = this

        findViewById<QMUIAlphaTextView>(R.id.userInfo).text = StringUtil.getDisString("userInfo_tip_key",this,R.string.userInfo_tip_key)
        findViewById<AppCompatTextView>(R.id.userInfoBirthday).text = StringUtil.getDisString("your_birthday",this,R.string.your_birthday)
        findViewById<AppCompatTextView>(R.id.userInfoHeight).text = StringUtil.getDisString("your_height",this,R.string.your_height)
        findViewById<AppCompatTextView>(R.id.userInfoWeight).text = StringUtil.getDisString("target_weight",this,R.string.target_weight)
        findViewById<QMUIRoundButton>(R.id.userInfoBtn).text = StringUtil.getDisString("save",this,R.string.save)

        setWeight()
        setHeight()
        // 身高选定后写入用户
        opt!!.optionsSelectListener = OnOptionsSelectListener { options1, options2, options3, _ ->
            if (hPvData[2][options3] == "cm") {
                user.height = options2 + 30
                user.heightUnit = 0
                user.heightInch = CalcUtil.cmToInch(user.height)
            } else {
                user.heightInch = options2 / 10.0 + options1
                user.heightUnit = 1
                user.height = CalcUtil.inchToCm(user.heightInch)
            }
            setHeight()
        }
        // 体重选定后写入用户
        wtOpt!!.optionsSelectListener = OnOptionsSelectListener { options1, options2, options3, _ ->
            val weight = CalcUtil.roundPoint(options2 / 10.0, 1) + options1
            if (WtPvData[2][options3] == "kg") {
                user.weight = weight.toFloat()
                user.weightLb = CalcUtil.kgToLb(weight)
                user.weightSt = CalcUtil.kgToSt(weight)
                user.weightUnit = 0
            } else if (WtPvData[2][options3] == "lb") {
                user.weightLb = weight
                user.weight = CalcUtil.lbToKg(weight).toFloat()
                user.weightSt = CalcUtil.kgToSt(user.weight.toDouble())
                user.weightUnit = 2
            } else {
                user.weightSt = weight
                user.weight = CalcUtil.stToKg(weight).toFloat()
                user.weightLb = CalcUtil.kgToLb(user.weight.toDouble())
                user.weightUnit = 3
            }
            setWeight()
        }
        opt!!.optionsSelectChangeListener = OnOptionsSelectChangeListener { options1, options2, options3 ->

            val activity = this
            //身高 body height change

            if (activity.hPvData[2][options3] == "cm") {
                if (tempHeightUnit != 0) {
                    val data = DataUtil.buildHtPvLv1Data(0)
                    activity.hPvData[0] = data[0]
                    activity.hPvData[1] = data[1]
                    activity.heightPv!!.setNPicker(activity.hPvData[0], activity.hPvData[1], activity.hPvData[2])
                    activity.tempHeightUnit = 0
                    heightPv!!.setSelectOptions(
                        0,
                        activity.tempHeightCm - 30, 0
                    )
                } else {

                    activity.tempHeightCm = options2 + 30  //体数据change
                    activity.tempHeightIhch = CalcUtil.cmToInch(activity.tempHeightCm)


                }
            } else {
                if (tempHeightUnit != 1) {
                    val data = DataUtil.buildHtPvLv1Data(1)
                    activity.hPvData[0] = data[0]
                    activity.hPvData[1] = data[1]
                    heightPv!!.setNPicker(activity.hPvData[0], activity.hPvData[1], activity.hPvData[2])
                    activity.tempHeightUnit = 1
                    val inches = activity.tempHeightIhch
                    var pos = 0
                    val tempPointStr = activity.tempHeightIhch.toString() + ""
                    val pointStr = tempPointStr.substring(
                        tempPointStr.indexOf("."),
                        tempPointStr.indexOf(".") + 2
                    ) //小数点
                    activity.hPvData[1].forEachIndexed { index, item ->
                        if (pointStr == item) {
                            pos = index
                        }

                    }
                    heightPv!!.setSelectOptions(
                        inches.toInt(),
                        pos, 1
                    )
                } else {
                    LogUtil.log("用户身高bb：", "options1  $options1  options2  $options2")
                    activity.tempHeightIhch = options2 / 10.0 + options1
                    activity.tempHeightCm = CalcUtil.inchToCm(activity.tempHeightIhch)
                    if (activity.tempHeightCm >= 250) {
                        activity.tempHeightCm = 250
                    }
                }
            }

        }
        wtOpt!!.optionsSelectChangeListener = OnOptionsSelectChangeListener { options1, options2, options3 ->
            val activity = this
            if (activity.WtPvData[2][options3] == "kg") {
                val data = DataUtil.buildWeightData(0)
                if (activity.tempWtUnit != 0) {
                    activity.WtPvData[0] = data[0]
                    activity.WtPvData[1] = data[1]
                    activity.wtPv!!.setNPicker(activity.WtPvData[0], activity.WtPvData[1], activity.WtPvData[2])
                    activity.tempWtUnit = 0
                    val intpart = activity.tempWeightKg.toInt()
                    val point = CalcUtil.roundPoint(activity.tempWeightKg - intpart, 1)
                    wtPv!!.setSelectOptions(intpart, (point * 10).toInt(), 0)
                } else {
                    //bb upadte 小数点
                    activity.tempWeightKg = CalcUtil.roundPoint(options2 / 10.0, 1) + options1
                    activity.tempWeightKLb = CalcUtil.kgToLb(activity.tempWeightKg)
                    activity.tempWeightKSt = CalcUtil.kgToSt(activity.tempWeightKg)

                }
            } else if (activity.WtPvData[2][options3] == "lb") {
                val data = DataUtil.buildWeightData(2)
                if (activity.tempWtUnit != 2) {
                    activity.WtPvData[0] = data[0]
                    activity.WtPvData[1] = data[1]
                    wtPv!!.setNPicker(activity.WtPvData[0], activity.WtPvData[1], activity.WtPvData[2])
                    activity.tempWtUnit = 2
                    val intpart = activity.tempWeightKLb.toInt()
                    val point = CalcUtil.roundPoint(activity.tempWeightKLb - intpart, 1)
                    wtPv!!.setSelectOptions(intpart, (point * 10).toInt(), 1)
                } else {
                    //bb upadte 小数点
                    activity.tempWeightKLb = CalcUtil.roundPoint(options2 / 10.0, 1) + options1

                    activity.tempWeightKg = CalcUtil.lbToKg(activity.tempWeightKLb)
                    activity.tempWeightKSt = CalcUtil.kgToSt(activity.tempWeightKg)
                }
            } else {
                val data = DataUtil.buildWeightData(3)
                if (activity.tempWtUnit != 3) {
                    activity.WtPvData[0] = data[0]
                    activity.WtPvData[1] = data[1]
                    wtPv!!.setNPicker(activity.WtPvData[0], activity.WtPvData[1], activity.WtPvData[2])
                    activity.tempWtUnit = 3
                    val intpart = activity.tempWeightKSt.toInt()
                    val point = CalcUtil.roundPoint(activity.tempWeightKSt - intpart, 1)
                    wtPv!!.setSelectOptions(intpart, (point * 10).toInt(), 2)
                } else {
                    //bb upadte 小数点
                    activity.tempWeightKSt = CalcUtil.roundPoint(options2 / 10.0, 1) + options1

                    activity.tempWeightKg = CalcUtil.stToKg(activity.tempWeightKSt)
                    activity.tempWeightKLb = CalcUtil.kgToLb(activity.tempWeightKg)

                }
            }


        }

        if (user.sex == 1) {
            findViewById<AppCompatImageView>(R.id.userInfoFeMale).isSelected = true
            findViewById<AppCompatImageView>(R.id.userInfoMale).isSelected = false

        } else {
            findViewById<AppCompatImageView>(R.id.userInfoMale).isSelected = true
            findViewById<AppCompatImageView>(R.id.userInfoFeMale).isSelected = false
        }
        findViewById<AppCompatEditText>(R.id.userInfoNickEt).setText(user.nickname)
        if (user.birthday.length > 10) {
            findViewById<AppCompatTextView>(R.id.userInfoBirthday).text =
                TimeConverter.getTimeDisplay(user.birthday.subSequence(0, 10).toString())
        } else {
            findViewById<AppCompatTextView>(R.id.userInfoBirthday).text =
                TimeConverter.getTimeDisplay(user.birthday)
        }
        ImageUtil.loadUserIcon(this, user.photo, findViewById<QMUIRadiusImageView>(R.id.userInfoAvt),user.sex)

        findViewById<AppCompatTextView>(R.id.userInfoBirthday).setOnClickListener {
            SysytemUtil.hideKeyboard(this)
            showDatePickerDialog(user.birthday)
        }
        findViewById<QMUIRoundButton>(R.id.userInfoBtn)
            .setBackgroundColor(ContextCompat.getColor(this, R.color.user_info_text))
        findViewById<QMUIRoundButton>(R.id.userInfoBtn)
            .clicks()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                SysytemUtil.hideKeyboard(this)
                if (intentType == 1){
                    finish()
                }else{
                    val nickName =
                        findViewById<AppCompatEditText>(R.id.userInfoNickEt).editableText.toString()
                    user.nickname = nickName.trim()
                    clicksIntentPublisher.onNext(UserInfoIntent.SubmitIntent(user))
                }


            }

        findViewById<AppCompatImageView>(R.id.userInfoMale)
            .setOnClickListener {
                findViewById<AppCompatEditText>(R.id.userInfoNickEt).isCursorVisible = false
                findViewById<AppCompatImageView>(R.id.userInfoMale).isSelected = true
                findViewById<AppCompatImageView>(R.id.userInfoFeMale).isSelected = false
                user.sex = 0
                if (intentType == 2) {
                    user = DataUtil.getDefaultMaleInfo(false, uploadPath)
                    setWeight()
                    setHeight()
                }
                if (user.photo.isNullOrEmpty()) {
                    findViewById<QMUIRadiusImageView>(R.id.userInfoAvt).setImageResource(R.drawable.user_male)
                }
            }
        findViewById<AppCompatImageView>(R.id.userInfoFeMale)
            .setOnClickListener {
                findViewById<AppCompatEditText>(R.id.userInfoNickEt).isCursorVisible = false
                findViewById<AppCompatImageView>(R.id.userInfoMale).isSelected = false
                findViewById<AppCompatImageView>(R.id.userInfoFeMale).isSelected = true
                //更改默认头像
                user.sex = 1
                if (user.photo.isNullOrEmpty()) {
                    findViewById<QMUIRadiusImageView>(R.id.userInfoAvt).setImageResource(R.drawable.user_female)
                }
                if (intentType == 2) {
                    user = DataUtil.getDefaultFemaleInfo(false, uploadPath)
                    setWeight()
                    setHeight()
                }
            }
        findViewById<QMUIRadiusImageView>(R.id.userInfoAvt).setOnClickListener {
            findViewById<AppCompatEditText>(R.id.userInfoNickEt).isCursorVisible = false
            openGetPicture()
        }

        findViewById<AppCompatImageView>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<AppCompatTextView>(R.id.userInfoHeight).setOnClickListener {
            SysytemUtil.hideKeyboard(this)
            findViewById<AppCompatEditText>(R.id.userInfoNickEt).isCursorVisible = false
            LogUtil.log("身高 ", user.height.toString())
            if (heightPv == null) {
                heightPv = OptionsPickerView<String>(opt)
                heightPv!!.setOnDismissListener {
                    findViewById<AppCompatEditText>(R.id.userInfoNickEt).isCursorVisible = false
                }
            }
            if (user.heightUnit == 0) {
                tempHeightUnit = 0
                val data = DataUtil.buildHtPvLv1Data(0)
                hPvData[0] = data[0]
                hPvData[1] = data[1]
                heightPv!!.setNPicker(hPvData[0], hPvData[1], hPvData[2])
                heightPv!!.setSelectOptions(
                    0,
                    user.height - 30, 0
                )


            } else {
                tempHeightUnit = 1
                val data = DataUtil.buildHtPvLv1Data(1)
                hPvData[0] = data[0]
                hPvData[1] = data[1]
                heightPv!!.setNPicker(hPvData[0], hPvData[1], hPvData[2])
                val inches = CalcUtil.cmToInch(user.height)
                var pos = 0
                val tempPointStr = user.heightInch.toString() + ""
                val pointStr = tempPointStr.substring(
                    tempPointStr.indexOf("."),
                    tempPointStr.indexOf(".") + 2
                ) //小数点
                hPvData[1].forEachIndexed { index, item ->
                    if (pointStr == item) {
                        pos = index
                    }

                }
                LogUtil.log("身高 ", "pos${inches.toInt()} pos1$pos")
                heightPv!!.setSelectOptions(
                    inches.toInt(),
                    pos, 1
                )

            }
            tempHeightCm = user.height
            tempHeightIhch = user.heightInch
            heightPv!!.show()
        }

        findViewById<AppCompatTextView>(R.id.userInfoWeight).setOnClickListener {
            SysytemUtil.hideKeyboard(this)
            findViewById<AppCompatEditText>(R.id.userInfoNickEt).isCursorVisible = false
            if (wtPv == null) {
                wtPv = OptionsPickerView<String>(wtOpt)
                wtPv!!.setOnDismissListener {
                    findViewById<AppCompatEditText>(R.id.userInfoNickEt).isCursorVisible = false
                }
            }
            tempWeightKg = user.weight.toDouble()
            tempWeightKLb = user.weightLb
            tempWeightKSt = user.weightSt

            tempWtUnit = user.weightUnit
            if (user.weightUnit == 0) {
                val data = DataUtil.buildWeightData(0)
                WtPvData[0] = data[0]
                WtPvData[1] = data[1]
                wtPv!!.setNPicker(WtPvData[0], WtPvData[1], WtPvData[2])

                val intpart = tempWeightKg.toInt()
                val point = CalcUtil.roundPoint(tempWeightKg - intpart, 1)
                wtPv!!.setSelectOptions(intpart, (point * 10).toInt(), 0)

            } else if (user.weightUnit == 2) {
                val data = DataUtil.buildWeightData(2)
                WtPvData[0] = data[0]
                WtPvData[1] = data[1]
                wtPv!!.setNPicker(WtPvData[0], WtPvData[1], WtPvData[2])
                LogUtil.log(getClassName(), user.toString())
                val intPart = tempWeightKLb.toInt()
                val point = CalcUtil.roundPoint(tempWeightKLb - intPart, 1)
                wtPv!!.setSelectOptions(intPart, (point * 10).toInt(), 1)

            } else if (user.weightUnit == 3) {
                val data = DataUtil.buildWeightData(3)
                WtPvData[0] = data[0]
                WtPvData[1] = data[1]
                wtPv!!.setNPicker(WtPvData[0], WtPvData[1], WtPvData[2])
                LogUtil.log(getClassName(), user.toString())
                LogUtil.log("st", tempWeightKSt.toString())
                val intpart = tempWeightKSt.toInt()
                val point = CalcUtil.roundPoint(tempWeightKSt - intpart, 1)
                wtPv!!.setSelectOptions(intpart, (point * 10).toInt(), 2)
            }
            wtPv!!.show()
        }

        mViewModel
            .states()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe { state: UserInfoViewState -> render(state) }
        mViewModel.processIntents(intents())
    }

    private fun showDatePickerDialog(date: String) {
        dateFormat = if (SpHelper.getLanguage().startsWith("ar")) {
            SimpleDateFormat("yyy-MM-dd", Locale.KOREAN)
        } else {
            SimpleDateFormat("yyy-MM-dd", Locale.getDefault())
        }
        // 获取Calendar对象
        val startDate = Calendar.getInstance()
        startDate[1900, 1] = 1
        val endDate = Calendar.getInstance()
        val strDate = date
        var sDate: Date? = null
        try {
            sDate = dateFormat.parse(strDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        if (sDate == null) {
            sDate = Date()
        }
        val calendar = Calendar.getInstance()
        calendar.time = sDate
        TimePickerBuilder(this, OnTimeSelectListener { selectedDate, _ ->
            user.birthday = dateFormat.format(selectedDate)
            findViewById<AppCompatTextView>(R.id.userInfoBirthday).text =
                TimeConverter.getTimeDisplay(user.birthday)
            findViewById<AppCompatEditText>(R.id.userInfoNickEt).isCursorVisible = false
        })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText(StringUtil.getDisString("cancel", this, R.string.cancel))
            .setSubmitText(StringUtil.getDisString("confirm", this, R.string.confirm))
            .setContentTextSize(22)
            .setTitleSize(15)
            .setTitleText("")
            .setOutSideCancelable(true)
            .isCyclic(true)
            .setTitleColor(Color.BLACK)
            .setSubmitColor(Color.BLACK)
            .setCancelColor(Color.BLACK)
            .setBgColor(Color.WHITE)
            .setDate(calendar)
            .setRangDate(startDate, endDate)
            .setLineSpacingMultiplier(2.5f)
            .setLabel("", "", "", "", "", "")
            .isDialog(false)
            .build()
            .show()

    }

    override fun onTimeSelect(date: Date, v: View?) {
        user.birthday = dateFormat.format(date)
        findViewById<AppCompatTextView>(R.id.userInfoBirthday).text =
            TimeConverter.getTimeDisplay(user.birthday)
        findViewById<AppCompatEditText>(R.id.userInfoNickEt).isCursorVisible = false
    }

    override fun intents(): Observable<UserInfoIntent> =
        Observable.mergeArray<UserInfoIntent>(
            clicksIntentPublisher,
            uploadPhoto,
            pbUploadPhoto2
        )
            .startWith(UserInfoIntent.InitialIntent)

    companion object {
        fun launch(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {

                    val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    val media = selectList[0]
                    val pictureType = selectList[0].mimeType
                    if (pictureType.isNullOrEmpty()) {
                        return
                    }
                    if (pictureType.startsWith("image/")) {
                        path =
                            if (!media.compressPath.isNullOrEmpty()) {
                                media.compressPath
                            } else if (!media.cutPath.isNullOrEmpty()) {
                                media.cutPath
                            } else {
                                media.path
                            }
                        uploadPath = SysytemUtil.getOssUploadPath(SpHelper.getUid())
                        ImageUtil.loadLocalImg(
                            this,
                            path,
                            findViewById<QMUIRadiusImageView>(R.id.userInfoAvt)
                        )
                        ParamHelper.getOssUploadPath(SpHelper.getUid())
                        user.photo = uploadPath

                        pbUploadPhoto2.onNext(UserInfoIntent.UploadPhoto2(path))
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.InputStyleUserInfo)
        super.onCreate(savedInstanceState)
        intentType = intent.getIntExtra("type", -1)
            val intentUser:RoomUser? = intent.getParcelableExtra<RoomUser>("i_user")
            if (intentUser != null) {
                user = intentUser
            }else{
                user = DataUtil.getDefaultFemaleInfo(true, uploadPath)
            }
            binds()
            findViewById<AppCompatEditText>(R.id.userInfoNickEt).setOnFocusChangeListener { view, hasFocus ->
                findViewById<AppCompatEditText>(R.id.userInfoNickEt).isCursorVisible =
                    hasFocus
            }
            findViewById<AppCompatEditText>(R.id.userInfoNickEt).setOnClickListener {
                findViewById<AppCompatEditText>(R.id.userInfoNickEt).isCursorVisible = true
            }


    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        var month = month
        month++
        var mon = month.toString()
        var day = day.toString()
        if (month < 10) {
            mon = "0$month"
        }
        if (day.toInt() < 10) {
            day = "0$day"
        }
        user.birthday = year.toString() + "-" + mon + "-" + day
        findViewById<AppCompatTextView>(R.id.userInfoBirthday).text =
            TimeConverter.getTimeDisplay(user.birthday)
        findViewById<AppCompatEditText>(R.id.userInfoNickEt).isCursorVisible = false
    }

    override fun render(state: UserInfoViewState) {
        when (state.uiEvent) {
            is UserInfoViewState.AddOrUpdateUserViewStateEvent.JumpMain -> {
                LogUtil.log(getClassName(), "render JumpMain")
                val isFromInstallHome = (intentType == 2)
                LogUtil.log(getClassName(), "请求成功")
                EventBus.getDefault().post(MessageEvent(20, -1))
                if (isFromInstallHome) {
                    val intent = Intent(this, DeviceHelperActivity::class.java)
                    intent.putExtra("type", 1)
                    ActivityStack.finishActivity(LoginActivity::class.java)
                    DeviceHelperActivity.launch(this, intent)
                    finish()
                } else {
                    finish()
                }

            }

            is UserInfoViewState.AddOrUpdateUserViewStateEvent.UploadSuccess -> {
                LogUtil.log(
                    getClassName(),
                    "render UploadSuccess  ${(state.uiEvent as UserInfoViewState.AddOrUpdateUserViewStateEvent.UploadSuccess).data.url}"
                )
                user.photo =
                    (state.uiEvent as UserInfoViewState.AddOrUpdateUserViewStateEvent.UploadSuccess).data.url

            }
            is UserInfoViewState.AddOrUpdateUserViewStateEvent.UploadPhoto2Success -> {
                LogUtil.log(getClassName(), "render UploadPhoto2Success")
                user.photo =
                    (state.uiEvent as UserInfoViewState.AddOrUpdateUserViewStateEvent.UploadPhoto2Success).data.path
            }
            is UserInfoViewState.AddOrUpdateUserViewStateEvent.UploadPhoto2Fail -> {
                LogUtil.log(getClassName(), "render UploadPhoto2Fail")

            }
        }
        when (state.isLoading) {
            true -> {
                SysytemUtil.blockInput(window)
                LogUtil.log(getClassName(), "显示")
                findViewById<ContentLoadingProgressBar>(R.id.userInfoPb).visibility = View.VISIBLE
            }
            false -> {
                SysytemUtil.unblockInput(window)
                LogUtil.log(getClassName(), "隐藏")
                findViewById<ContentLoadingProgressBar>(R.id.userInfoPb).visibility = View.GONE
            }
        }
        if (state.errors != null) {
            var toast: Toast? = null
            if (state.errors is Errors.SimpleMessageError) {
                toast = Toast.makeText(
                    BaseApplication.INSTANCE,
                    (state.errors as Errors.SimpleMessageError).simpleMessage,
                    Toast.LENGTH_SHORT
                )
            } else {
                toast = state.errors.localizedMessage?.let {
                    Toast.makeText(
                        BaseApplication.INSTANCE,
                        it,
                        Toast.LENGTH_SHORT
                    )
                }
            }
            toast?.setGravity(Gravity.CENTER, 0, 0)
            toast?.show()
        }
    }

    /**
     * 初始化选择图片样式
     */
    private fun openGetPicture() {
        val activity = this
        ICAPermissionRequest.getInstance().request(
            activity,
            "FUNCTION_ALBUM"
        ) { requestCode, success ->
            if ("FUNCTION_ALBUM" == requestCode) {
                if (success) {
                    PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .selectionMode(PictureConfig.SINGLE)
                        .isSingleDirectReturn(true)
                        .isPreviewImage(true)
                        .isCamera(true)
                        .setLanguage(LocaleManagerMew.getImageSelectLangLocal())

                        .imageFormat(".jpeg")
                        .imageEngine(GlideEngine.createGlideEngine())
                        .isZoomAnim(true)
                        .isEnableCrop(true)
                        .isCompress(true)
                        .withAspectRatio(1, 1)
                        .hideBottomControls(true)
                        .isGif(false)
                        .freeStyleCropEnabled(false)
                        .circleDimmedLayer(true)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .isOpenClickSound(true)
                        .isPreviewEggs(true)
                        .cutOutQuality(90)
                        .minimumCompressSize(100)
                        .synOrAsy(true)
                        .rotateEnabled(true)
                        .scaleEnabled(true)
                        .isDragFrame(true)
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                    //结果回调onActivityResult code
                    PictureSelectorOutsideEventManager.getInstance()
                        .setEventCallback {
                            ICAPermissionRequest.getInstance().request(
                                activity,
                                "FUNCTION_CAMERA"
                            ) { requestCode1, success1 ->
                                if ("FUNCTION_CAMERA" == requestCode1) {
                                    if (success1) {
                                        //用户同意启动拍照功能回调成功
                                        PictureSelectorOutsideEventManager.getInstance()
                                            .postPermission()
                                    }
                                }
                            }
                        }
                }
            }
        }
    }


}
