/*
 * Adds a shared set of query parameters and an MD5 signature to every outgoing OkHttp request,
 * then inspects the reply. intercept rebuilds the URL through buildCommonParams, which reads
 * stored values from SpHelper and device info from Build, and sends the signed request down the
 * chain. getResponseInfo then reads the buffered body without consuming it, logs it, and posts
 * EventBus events when the body carries certain code values.
 */
package com.galvilio.skipJoy.http.interceptor

import android.os.Build
import android.util.Base64
import com.galvilio.skipJoy.entity.MessageEvent
import com.galvilio.skipJoy.utils.LogUtil
import com.galvilio.skipJoy.utils.ParamHelper
import com.galvilio.skipJoy.utils.SpHelper
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.io.IOException
import java.nio.charset.Charset
import java.util.UUID

class BasicAuthInterceptor() : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()
        getAuthorization()
        var url = originalRequest.url().newBuilder()
        val httpUrl = buildCommonParams(url)

        // 日志中隐藏 token
        Timber.d("请求参数" + httpUrl.newBuilder().setQueryParameter("token", "***").build())
        val newRequest = originalRequest.newBuilder()
        newRequest.url(httpUrl)
        val response = chain.proceed(newRequest.build())

        LogUtil.log(BasicAuthInterceptor::class.java.name, "请求结果 " + getResponseInfo(response))
        return response
    }

    /**
     * Takes the request's URL builder, appends every common parameter plus sign to it, and returns
     * the built URL.
     */
    private fun buildCommonParams(originalRequest: HttpUrl.Builder):HttpUrl {
        var map = HashMap<String, String?>(16)
        map["token"] = SpHelper.getToken()
        var uuid = UUID.randomUUID().toString()
        map["request_id"] = ParamHelper.MD5(uuid)
        map["client_id"] = ParamHelper.MD5(SpHelper.getUUID())
        map["uid"] = SpHelper.getUid()
        map["app_ver"] = "1.0.21"
        map["os_type"] = "0"
        var sysVer = Build.VERSION.RELEASE//信息操作系统版本
        map["sys_ver"] = sysVer
        map["country"] = SpHelper.getCountry()
        val language: String = SpHelper.getLanguage()
        val lang = if (language.isEmpty()) "en" else language
        map["language"] = lang
        map["source"] = "3"
        var device_model = Build.MODEL+ "-"+sysVer
        map["device_model"] = device_model
        map["timestamp"] = (System.currentTimeMillis()/1000).toString()
        // Sorting the keys makes the signed string independent of HashMap iteration order, so the
        // same values always give the same sign.
        var keys = ArrayList(map.keys)
        if (keys.size > 1) {
            keys.sort()
        }
        var prestr = StringBuffer()
        // Each pair goes into the signing string and onto the URL in the same sorted order;
        // addQueryParameter appends, so a same-named parameter already in the URL stays beside the
        // new one.
        for (i in 0..keys.size - 1) {
            val key = keys[i]
            val value = map[key]
            prestr.append("$key=$value&")
            originalRequest.addQueryParameter(key,value)
        }

        // 请求数据+秘钥进行MD5
        val needmd5 = prestr.substring(0, prestr.length - 1) + "SIGN_SECRET_PLACEHOLDER"
        // The joined string is URL-encoded first and then hashed, and the hex digest is
        // lowercased.
        var sign = ParamHelper.MD5(ParamHelper.urlEncode(needmd5)).toLowerCase()
        // sign is added after the loop, so it is not part of its own input.
        originalRequest.addQueryParameter("sign",sign)
        return originalRequest.build()
    }

    /**
     * Only successful responses are read; any other response, or null, gives an empty string.
     */
    private fun getResponseInfo(response: Response?) : String {
        var responseStr: String = ""
        if (response != null && response.isSuccessful) {
            val body = response.body()
            val contentLength: Long = body!!.contentLength()
            val source = body.source()
            try {
                // Buffering the whole body and then reading from a clone of the buffer leaves the
                // original bytes unread, so the caller of intercept can still consume the body.
                source.request(Long.MAX_VALUE) // Buffer the entire body.
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val buffer = source.buffer()
            var charset = Charset.forName("utf-8")
            // A length of -1 (unknown) is still read; only an explicit 0 skips reading.
            if (contentLength != 0L) {
                responseStr = buffer.clone().readString(charset)
            } else {
                responseStr = ""
            }
            if (responseStr.contains("\"code\":10000")) {
                LogUtil.log("tokens失效"," 22")
                EventBus.getDefault().post(MessageEvent(23,-1))
            } else if (responseStr.contains("\"code\":10001")) {
                EventBus.getDefault().post(MessageEvent(25,-1))
            }
        }
        return responseStr
    }

    /**
     * Prefers the stored token as "token <value>"; without one it falls back to "basic " plus
     * Base64 of "email:password" without line wraps, and returns an empty string if either of
     * those is blank.
     */
    private fun getAuthorization() : String {
        val token: String = SpHelper.getToken()
        val email: String = SpHelper.getEmail()
        val psw: String = SpHelper.getPsw()
        return if (token.isBlank()) {
            if (!email.isBlank() && !psw.isBlank()) {
                "basic " + Base64.encodeToString( (email.toString() + ":" + psw.toString()).toByteArray(),Base64.NO_WRAP)
            } else {
                ""
            }
        } else {
            "token " + token

        }
    }
}
