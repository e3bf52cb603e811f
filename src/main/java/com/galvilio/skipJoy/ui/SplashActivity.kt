/*
 * Decides at launch where the user goes. After a one-second delay, getUid turns stored preferences
 * into a route code: users with a stored Msuid go to MainActivity, users with only a Uid go to
 * LoginActivity, and everyone else sees the login and register buttons. Only that last case feeds
 * intents() into SplashViewModel, starting with InitialIntent. render reacts to the resulting
 * states, and may push a DownLoadIntent back through downLoadTranslate. The same branch shows a
 * privacy dialog whose answer is stored in SpHelper. A failed signature check in onCreate blocks
 * all of this.
 */
package com.galvilio.skipJoy.ui

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import arch.mvi.core.base.view.screen.activity.MviActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.ModalDialog
import com.afollestad.materialdialogs.customview.customView
import com.galvilio.skipJoy.R
import com.galvilio.skipJoy.SignatureUnit
import com.galvilio.skipJoy.base.BaseApplication
import com.galvilio.skipJoy.ui.login.LoginActivity
import com.galvilio.skipJoy.ui.register.RegisterActivity
import com.galvilio.skipJoy.ui.splash.SplashIntent
import com.galvilio.skipJoy.ui.splash.SplashViewModel
import com.galvilio.skipJoy.ui.splash.SplashViewState
import com.galvilio.skipJoy.utils.LogUtil
import com.galvilio.skipJoy.utils.SpHelper
import com.galvilio.skipJoy.utils.StringUtil
import com.uber.autodispose.autoDisposable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class SplashActivity : MviActivity<SplashIntent, SplashViewState>() {

    lateinit var mViewModel: SplashViewModel

    /**
     * render pushes into this subject to ask for the translation download. It is merged into
     * intents(), and a PublishSubject does not replay, so emissions made before processIntents
     * subscribes are not delivered.
     */
    private val downLoadTranslate: PublishSubject<SplashIntent.DownLoadIntent> = PublishSubject.create()

    private var privacyDialog: MaterialDialog? = null

    private fun showPrivacyDialog() {
        // The dialog appears only while the stored privacy flag is false. Agreeing stores true, so
        // it is not shown again. Refusing stores false and closes the activity, so it reappears on
        // the next launch.
        if (!SpHelper.getPrivacySign()) {
            //弹框逻辑
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_privacy, null)
            val clickMsg: AppCompatTextView = view.findViewById(R.id.privacy_click2)
            // Characters 0–6 and 7–13 become separate tappable spans, each opening WebViewActivity
            // with "value" and "title" extras. If the text is shorter than the range, setSpan
            // throws and the catch leaves the text without links.
            val clickListener = SpannableString(clickMsg.text.toString())
            try {
                clickListener.setSpan(object : ClickableSpan() { //设置点击事件
                    override fun onClick(widget: View) {
                        val intent = Intent(this@SplashActivity, WebViewActivity::class.java)
                        intent.putExtra("value", "https://app.example:/app/agreement")
                        intent.putExtra("title", "用户协议")
                        startActivity(intent)
                    }
                }, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)    //第二个参数表示开始位置，第三个参数表示结束位置，最后一个固定
                clickListener.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val intent = Intent(this@SplashActivity, WebViewActivity::class.java)
                        intent.putExtra("value", "https://app.example:/app/privacy")
                        intent.putExtra("title", "隐私政策")
                        startActivity(intent)
                    }
                }, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)    //第二个参数表示开始位置，第三个参数表示结束位置，最后一个固定
                // ClickableSpan taps are delivered only through a movement method such as
                // LinkMovementMethod. Without it the spans do nothing.
                clickMsg.movementMethod = LinkMovementMethod.getInstance()
                clickMsg.text = clickListener
            } catch (e: Exception) {
            }

            privacyDialog = MaterialDialog(this, ModalDialog).apply {
                title(R.string.privacy_title, StringUtil.getDisString("privacy_title", this@SplashActivity, R.string.privacy_title))
                customView(R.layout.dialog_privacy, view, true)
                negativeButton(R.string.refused, "拒绝") {
                    SpHelper.putPrivacySign(false)
                    finish()
                }
                // Third-party libraries are initialised only after consent is stored. No other
                // path in this activity calls initThirdPartLib.
                positiveButton(R.string.agreeMent_key, "同意") {
                    SpHelper.putPrivacySign(true)
                    (application as BaseApplication).initThirdPartLib()
                }
                show()
            }
        }
    }

    @SuppressLint("CheckResult", "AutoDispose")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the signature check fails, a message is shown and dismissing it finishes the
        // activity. The return skips the state subscription, routing and button listeners.
        if (!SignatureUnit.isAppCorrectSignature(this)) {
            AlertDialog.Builder(this)
                    .setMessage(StringUtil.getDisString("app_invalid", this, R.string.app_invalid))
                    .setOnDismissListener(DialogInterface.OnDismissListener { finish() })
                    .create().show()
            return
        }
        // This subscribes to states before processIntents runs in route 0, so the state produced
        // by InitialIntent reaches render.
        mViewModel.states().autoDisposable(this.getScopeProvider()).subscribe { render(it) }

        // getUid runs right away on the calling thread because just() takes a ready value. The
        // delay and observeOn only postpone the routing and deliver it on the main thread.
        // Example: a stored Msuid gives 2, which opens MainActivity about one second later.
        Observable.just(getUid())
                .subscribeOn(Schedulers.io())
                .delay(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .autoDisposable(this.getScopeProvider())
                .subscribe {
                    when (it) {
                        0 -> {
                            // Only this route connects intents to the view model, so users routed
                            // to login or main never send InitialIntent.
                            mViewModel.processIntents(intents())


                            val splashRegister = findViewById<Button>(R.id.splashRegister)
                            splashRegister.text = StringUtil.getDisString("register", this@SplashActivity, R.string.register)
                            val splashLogin = findViewById<AppCompatButton>(R.id.splashLogin)
                            splashLogin.text = StringUtil.getDisString("login", this@SplashActivity, R.string.login)

                            splashLogin.visibility = View.VISIBLE
                            findViewById<AppCompatButton>(R.id.splashRegister).visibility = View.VISIBLE
                            showPrivacyDialog()
                        }
                        1 -> {
                            LoginActivity.launch(this)
                            finish()
                        }

                        2 -> {
                            MainActivity.launch(this)
                            finish()
                        }

                    }
                }

        // The listeners are attached at once, even though route 0 is what makes the buttons
        // visible.
        findViewById<AppCompatButton>(R.id.splashLogin).setOnClickListener {
            LoginActivity.launch(this)
        }
        findViewById<AppCompatButton>(R.id.splashRegister).setOnClickListener {
            RegisterActivity.launch(this)
        }

    }


    /**
     * Msuid is checked first, so when both Msuid and Uid are stored the result is 2, not 1.
     */
    private fun getUid(): Int {
        return if (SpHelper.getMsuid().isNotEmpty()) {
            2
        } else if (SpHelper.getUid().isNotEmpty()) {
            1
        } else {
            0
        }
    }

    override fun getLayoutId(): Int {
        // Android requires requestWindowFeature before content is added. Together with
        // FLAG_FULLSCREEN, the splash layout gets a title-less fullscreen window.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        return R.layout.activity_splash
    }

    override fun intents(): Observable<SplashIntent> {
        // startWith makes InitialIntent the first intent, followed by any DownLoadIntent emitted
        // by downLoadTranslate.
        return Observable.mergeArray<SplashIntent>(downLoadTranslate).startWith(SplashIntent.InitialIntent.INSTANCE)
    }

    override fun render(state: SplashViewState) {
        when (state.uiEvent) {
            is SplashViewState.LoginUiEvent.DownLoadSuccess -> {
                LogUtil.log(getClassName(), "DownLoadSuccess")
                // Only code 0 clears the need-download flag and reapplies the button labels
                // through setView. Any other code only logs, so the flag stays set and the next
                // InitialSuccess asks for the download again.
                if (state.uiEvent.resp.code == 0) {
                    SpHelper.putNeedDownLoad(false)
                    setView()
                    LogUtil.log(getClassName(), "DownLoadSuccess")
                } else {
                    LogUtil.log(getClassName(), "DownLoadFail")
                }
            }
            is SplashViewState.LoginUiEvent.InitialSuccess -> {
                val initialCode = state.uiEvent.resp.code

                LogUtil.log(getClassName(), "InitialSuccess code$initialCode")

                // The download is requested only when the flag is set and a download URL is
                // stored. initialCode is logged but does not affect this decision.
                if (SpHelper.getNeedDownLoad()) {//需要下载翻译
                    LogUtil.log(getClassName(), "需要下载翻译")
                    if (SpHelper.getDownLoadUrl().isNotEmpty()) {
                        LogUtil.log(getClassName(), "DownLoadIntent ")
                        downLoadTranslate.onNext(SplashIntent.DownLoadIntent.INSTANCE)
                    }
                }
            }
        }
    }


    /**
     * Repeats the label lookups from route 0 so they can be applied again after a successful
     * download.
     */
    private fun setView() {
        findViewById<Button>(R.id.splashRegister).text = StringUtil.getDisString("register", this@SplashActivity, R.string.register)
        findViewById<AppCompatButton>(R.id.splashLogin).text = StringUtil.getDisString("login", this@SplashActivity, R.string.login)

    }


}
