/*
 * Presents a login screen that turns user actions into intents for an MVI view model and draws the
 * states it emits. onCreate applies localized labels, then binds wires the fields, clear buttons
 * and links. binds also maps throttled login clicks into LoginClicksIntent values on
 * loginClickIntent and attaches render to mViewModel.states() before handing intents() over.
 * render navigates away on success, fills the fields (and may submit them) on TryAutoLogin, and
 * always updates the progress bar and error toast. setAgreementView builds a language-dependent
 * agreement line with clickable spans, and permission results pass through EasyPermissions to
 * start the SDK and file logging.
 */
package com.galvilio.skipJoy.ui.login

import arch.core.ext.throttleFirstClicks
import arch.mvi.core.base.view.screen.activity.MviActivity
import com.uber.autodispose.AutoDispose.autoDisposable
import androidx.core.content.ContextCompat
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import pub.devrel.easypermissions.EasyPermissions

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.galvilio.skipJoy.R
import com.galvilio.skipJoy.base.BaseApplication
import com.galvilio.skipJoy.entity.Errors
import com.galvilio.skipJoy.sdk.SDKManager
import com.galvilio.skipJoy.ui.MainActivity
import com.galvilio.skipJoy.ui.WebViewActivity
import com.galvilio.skipJoy.ui.forget.ResetPswActivity
import com.galvilio.skipJoy.ui.register.PrivacyActivity
import com.galvilio.skipJoy.ui.userinfo.UserInfoActivity
import com.galvilio.skipJoy.utils.afterTextChange
import com.galvilio.skipJoy.utils.LogUtil
import com.galvilio.skipJoy.utils.SpHelper
import com.galvilio.skipJoy.utils.StringUtil
import com.galvilio.skipJoy.utils.SysytemUtil
import com.tencent.mars.xlog.Log
import com.tencent.mars.xlog.Xlog
import com.tencent.mmkv.MMKV

import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : MviActivity<LoginIntent, LoginViewState>(), EasyPermissions.PermissionCallbacks {
    companion object {
        /**
         * Starts this screen from another activity with a plain intent that carries no extras.
         */
        fun launch(activity: FragmentActivity) {
            val intent = Intent(activity, LoginActivity::class.java)
            activity.startActivity(intent)
        }
    }

    // binds reads this, so it must be assigned before onCreate reaches binds; an unassigned
    // lateinit access throws.
    lateinit var mViewModel: LoginViewModel
    private val layoutId = R.layout.activity_login
    // Both the button click stream and render's auto-login path push into this subject, so the
    // view model receives both as the same kind of intent.
    private val loginClickIntent = PublishSubject.create<LoginIntent.LoginClicksIntent>()
    // Set true only when binds prefills a remembered password; the password watcher clears it on
    // any later change, so it is true in a login intent only while that prefilled text is
    // untouched.
    private var isRemember: Boolean = false
    private var isChecked: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SysytemUtil.setStatusBarColor(this, R.color.login_bg)



        back.setColorFilter(
            ContextCompat.getColor(
                this,
                R.color.splash_text_color
            )
        )
        loginReset.text = StringUtil.getDisString("forget_psw", this, R.string.forget_psw)
        register.text = StringUtil.getDisString("register", this, R.string.register)
        loginBtn.text = StringUtil.getDisString("login", this, R.string.login)
        tv_remember_psw.text =
            StringUtil.getDisString("key_remember_password", this, R.string.key_remember_password)
        // binds runs before setAgreementView and is where the view model subscription and intent
        // stream are set up.
        binds()

        val brand = Build.BRAND//手机厂商
        var model = Build.MODEL //手机型号
        // A null model becomes empty; otherwise leading and trailing characters up to space are
        // trimmed and all whitespace removed, e.g. " Pixel 7 " becomes "Pixel7". The result is
        // only logged.
        model = if (null == model) "" else model.trim { it <= ' ' }.replace("\\s*".toRegex(), "")
        LogUtil.log(className, "model   $model")
        LogUtil.log(className, "brand   $brand")

        setAgreementView()

    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        LogUtil.log(className, "onPermissionsGranted")
        // Only the location request code is handled: a fine-location grant initializes the SDK,
        // and a storage grant sets up file logging.
        if (requestCode == MviActivity.RC_LOC_PERM) {
            if (perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                SDKManager.instance.initSDK(BaseApplication.INSTANCE)
            }
            if (perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                val path: String? = SDKManager.instance.getDeviceMgl().getLogPath()
                // An empty or missing log folder skips the Xlog setup and leaves logging as it
                // was.
                if (path == null || path.isEmpty()) { //没有拿到日志文件夹跳过
                } else {
                    // Opens the Xlog file appender with its cache under "path/AndroidMap", logs
                    // written in path and the "android_active" name prefix; the path is also
                    // stored in MMKV under "logPath".
                    Xlog.appenderOpen(0, 0, "$path/AndroidMap", path, "android_active", "")
                    val kv = MMKV.defaultMMKV()
                    kv.encode("logPath", path)
                    Xlog.setConsoleLogOpen(false)
                    // Console output is turned off, and Log is then routed through Xlog so later
                    // Log calls go to the files.
                    Log.setLogImp(Xlog())
                }
            }
        }
        LogUtil.log("TabActivity", "onPermissionsGranted:" + requestCode + ":" + perms.size)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        LogUtil.log(className, "onPermissionsDenied")
    }


    private fun binds() {
        back.visibility = View.VISIBLE
        back.setOnClickListener { finish() }
        loginEmailEt.hint = StringUtil.getDisString("email", this, R.string.email)
        loginPswEt.hint = StringUtil.getDisString("login_psw", this, R.string.login_psw)
        // The clear button is shown only while the field has text; the password field below uses
        // the same rule.
        loginEmailEt.afterTextChange {
            if (it.isEmpty()) {
                register_email_clear.visibility = View.GONE
            } else {
                register_email_clear.visibility = View.VISIBLE
            }
        }
        loginPswEt.afterTextChange {
            if (it.isEmpty()) {
                login_psw_clear.visibility = View.GONE
            } else {
                login_psw_clear.visibility = View.VISIBLE
            }

        }

        register_email_clear.setOnClickListener {
            loginEmailEt.setText("")
        }
        login_psw_clear.setOnClickListener {
            loginPswEt.setText("")
        }
        LogUtil.log(className,SpHelper.getEmail())
        // The stored email is filled in before the email watcher further down is added, so this
        // does not wipe the password or untick remember.
        loginEmailEt.setText(SpHelper.getEmail())
        loginReset.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        loginReset.paint.isAntiAlias = true
        loginReset.setOnClickListener { ResetPswActivity.launch(this@LoginActivity) }
        register.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        register.paint.isAntiAlias = true
        register.setOnClickListener {
            PrivacyActivity.launch(this@LoginActivity)
        }
        // Each throttled click takes a snapshot at that moment: trimmed email and password,
        // isRemember, and the isSelected state of the remember and agreement boxes.
        val clicks = loginBtn.throttleFirstClicks()
            .map {
                LoginIntent.LoginClicksIntent(loginEmailEt.text.toString().trim(), loginPswEt.text.toString().trim(), isRemember, ckb_remember_psw.isSelected, cb_agreement_2.isSelected)
            }
        clicks
            .`as`(autoDisposable(scopeProvider))
            .subscribe(loginClickIntent)

        // Subscribing to states before processIntents means render is already attached when
        // InitialIntent is processed.
        mViewModel.states()
            .`as`(autoDisposable(scopeProvider))
            .subscribe(Consumer { render(it) })
        mViewModel.processIntents(intents())
        // When remember is on, the box is ticked and the password field gets a fixed text rather
        // than a stored password; isRemember marks that text as untouched.
        ckb_remember_psw.isSelected = SpHelper.isRememberPsw()
        if (SpHelper.isRememberPsw()){
            isRemember = true
            loginPswEt.setText("idoooss")
        }
        ll_remember_psw.setOnClickListener {
            ckb_remember_psw.isSelected = !ckb_remember_psw.isSelected
        }
        // Added after the prefill, so only later edits, including render's setText, reset
        // isRemember.
        loginPswEt.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                isRemember = false
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // Any email change clears the password and unticks remember. Clearing the password also
        // fires the watcher above, which resets isRemember, so a prefilled password never survives
        // an email change.
        loginEmailEt.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                loginPswEt.setText("")
                ckb_remember_psw.isSelected = false
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        toolbar.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun getLayoutId(): Int = layoutId

    override fun intents(): Observable<LoginIntent> {
        // Only loginClickIntent is merged; startWith makes InitialIntent the first intent the view
        // model sees.
        val initialIntentStream = Observable.mergeArray<LoginIntent>(loginClickIntent).startWith(LoginIntent.InitialIntent)
        return initialIntentStream
    }

    override fun render(state: LoginViewState) {
        // On success, hasUser decides between MainActivity and UserInfoActivity (type 2 plus the
        // account). finish and return then skip the loading and error handling below.
        if (state.uiEvent is LoginViewState.LoginUiEvent.LoginSuccess) {
            LogUtil.log(className, SpHelper.hasUser().toString())
            if (SpHelper.hasUser()) {
                MainActivity.launch(this@LoginActivity)
            } else {
                val intent = Intent(this, UserInfoActivity::class.java)
                intent.putExtra("type", 2)
                intent.putExtra("valueAccount", state.uiEvent.loginUser.account)
                UserInfoActivity.launch(this@LoginActivity, intent)
            }
            finish()
            return
        } else if (state.uiEvent is LoginViewState.LoginUiEvent.TryAutoLogin) {
            // Setting the email first fires its watcher, which clears the password and unticks
            // remember. Setting the password then resets isRemember, so an auto-login click
            // carries isRemember false, remember unticked, and agreement true.
            loginEmailEt.setText(state.uiEvent.username.toCharArray(),0,state.uiEvent.username.length)
            loginPswEt.setText(state.uiEvent.password.toCharArray(),0,state.uiEvent.password.length)
            if (state.uiEvent.autoLogin)
              loginClickIntent.onNext(LoginIntent.LoginClicksIntent(state.uiEvent.username,state.uiEvent.password,isRemember,ckb_remember_psw.isSelected,true))
        }

        // Input to the window is blocked while the progress bar shows and unblocked when it hides.
        loginPb.visibility = if (state.isLoading) {
            SysytemUtil.blockInput(window)
            LogUtil.log(className, "显示")
            View.VISIBLE
        } else {
            SysytemUtil.unblockInput(window)
            LogUtil.log(className, "隐藏")
            View.GONE
        }
        state.errors?.let {
            val msg = when (it) {
                is Errors.SimpleMessageError -> {
                    it.simpleMessage
                }
                else -> {
                    // A non-simple error with a null localizedMessage returns from render without
                    // a toast.
                    it.localizedMessage ?: return
                }
            }
            // Uses the application context and is centred on screen.
            val toast = Toast.makeText(
                BaseApplication.INSTANCE,
                msg,
                Toast.LENGTH_SHORT
            )
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // EasyPermissions receives the result and calls back onPermissionsGranted or
        // onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        LogUtil.log(className, "onPermissionsDenied")
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }


    // The line is str1 + str2 + str3 + str4. str2 and str3 are filled only for "zh_hans" and are
    // empty otherwise, which makes the first link span zero-length. For example, with lengths 4,
    // 6, 1 and 5, the user agreement covers 4..10, the connector 10..11 and the privacy link
    // 11..16.
    fun setAgreementView() {
        val str1 =StringUtil.getDisString("i_read_and_agree", this, R.string.i_read_and_agree)

        val str2 =if ( SpHelper.getLanguage() == "zh_hans") ('《').toString() +  StringUtil.getDisString("privacy_agreement_2", this,R.string.user_agreement)+('》').toString() else ""

        val str3 =if ( SpHelper.getLanguage() == "zh_hans") getString(R.string.privacy_agreement_and) else ""

        val str4 =('《').toString() + StringUtil.getDisString("privacy_agreement_3", this,R.string.privacy_agreement) +('》').toString()
        val mTextInfo = str1 + str2 + str3 + str4
        val spannableString = SpannableStringBuilder(mTextInfo)
        val clickableSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@LoginActivity, WebViewActivity::class.java)
                intent.putExtra("value", "https://online.vendor.example:/app/agreement")
                intent.putExtra("title", "用户协议")
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
        // Opens WebViewActivity with "value" and "title" extras; updateDrawState removes the
        // default link underline.
        spannableString.setSpan(
            clickableSpan1,
            str1.length,
            str1.length + str2.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val clickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@LoginActivity, WebViewActivity::class.java)
                intent.putExtra("value", "https://online.vendor.example:/app/privacy")
                intent.putExtra("title", "隐私政策")
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
        spannableString.setSpan(
            clickableSpan2,
            str1.length + str2.length + str3.length,
            mTextInfo.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Tapping the lead-in text toggles the agreement box, just as tapping the box does.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                cb_agreement_2.isSelected = !cb_agreement_2.isSelected
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, 0, str1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The lead-in and connector are grey, and the two bracketed titles below use the primary
        // colour.
        spannableString.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.gray_text_8787)),
            0,
            str1.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.gray_text_8787)),
            str1.length + str2.length,
            str1.length + str2.length + str3.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableString.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.colorPrimary)),
            str1.length,
            str1.length + str2.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.colorPrimary)),
            str1.length + str2.length + str3.length,
            mTextInfo.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )


        tv_agreement_2.text = spannableString
        // LinkMovementMethod is what lets the ClickableSpans receive taps; the tap highlight uses
        // the login background colour.
        tv_agreement_2.movementMethod = LinkMovementMethod.getInstance()
        tv_agreement_2.highlightColor = resources.getColor(R.color.login_bg)
        cb_agreement_2.setOnClickListener {
            cb_agreement_2.isSelected = !cb_agreement_2.isSelected
        }
    }

}
