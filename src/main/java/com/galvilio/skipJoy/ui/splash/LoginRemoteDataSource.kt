/*
 * Fetches the app config, logs in, and after a successful login stores skip records, bound devices
 * and devices in the Room database and shared preferences, with each step passing the login
 * response on unchanged. sysServer, getBindList and getDevList take the login response and skip
 * their request when its code is not "0", so they can be chained after login. downLoadFile fetches
 * a translation archive, and writeFileToSDCard saves it to the cache directory and parses the
 * wanted .lang files. The parsed rows are stored, and the rows for the saved language become the
 * app's translation map. All requests are subscribed on the io scheduler.
 */
package com.galvilio.skipJoy.ui.splash

import core.app.stack.ActivityStack
import core.data.file.helper.FileHelper
import arch.mvi.core.base.data.repository.DataSource
import com.galvilio.skipJoy.base.BaseApplication
import com.galvilio.skipJoy.base.BaseResponse
import com.galvilio.skipJoy.db.DataBase
import com.galvilio.skipJoy.entity.CommonResp
import com.galvilio.skipJoy.entity.ConfigResp
import com.galvilio.skipJoy.entity.LoginResp
import com.galvilio.skipJoy.entity.SysReqModel
import com.galvilio.skipJoy.entity.room.RoomTranslate
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider
import com.galvilio.skipJoy.http.service.ServiceManager
import com.galvilio.skipJoy.sdk.SDKManager
import com.galvilio.skipJoy.utils.LogUtil
import com.galvilio.skipJoy.utils.ParamHelper
import com.galvilio.skipJoy.utils.SpHelper
import com.galvilio.skipJoy.utils.toJson
import com.tencent.mars.xlog.Log
import io.reactivex.Flowable
import io.reactivex.Observable
import okhttp3.ResponseBody
import java.io.File
import java.io.IOException
import java.nio.charset.StandardCharsets

class LoginRemoteDataSource(
  //服务器接口
  private val serviceManager: ServiceManager,
  // 线程调度
  private val schedulers: SchedulerProvider,
  // room数据库
  private val dataBase: DataBase
) : DataSource {
  /**
   * Sends the given JSON string as the request body; the caller gets the raw config response with
   * nothing stored here.
   */
  fun getConfig(json: String): Observable<BaseResponse<ConfigResp>> {

    LogUtil.log(this.javaClass.name,"getConfig")

    return serviceManager.userService
      .getconfigs(ParamHelper.buildReqBody(json))
      .subscribeOn(schedulers.io())
  }

  /** Logs in with the e-mail and the password, sent hashed as the server keeps it. */
  fun login(username: String, password: String): Flowable<BaseResponse<LoginResp>> {
    // The password is hashed twice: MD5 of the password plus a fixed suffix, uppercased, then MD5
    // of that hex string, uppercased again; changing any step changes what the server is sent.
    val psw = ParamHelper.MD5(ParamHelper.MD5(password + "hx").uppercase()).uppercase()
    return serviceManager.loginService
      .login(ParamHelper.buildReqBody(mapOf("email" to username, "password" to psw).toJson()))
      .subscribeOn(schedulers.io())
  }

  /** After a login, stores its token and takes the account's skip records made since the last sync. */
  fun sysServer(resp: BaseResponse<LoginResp>): Flowable<BaseResponse<LoginResp>> {
    // A failed login is passed on as is, so no token is stored and no sync request is made.
    if (resp.code != "0") return Flowable.just(resp)
    // Token and uid are saved before the sync call; a null token is saved as an empty string.
    SpHelper.INSTANCE.putToken(resp.data.token ?: "")
    SpHelper.INSTANCE.putUid(resp.data.account.uid)
    return serviceManager.userService
      .sysServer(ParamHelper.buildReqBody(SysReqModel(SpHelper.INSTANCE.getSysTime()).toJson()))
      .map {
        // Records are inserted only on a "0" reply with data; the login response, not the sync
        // reply, is emitted, so a non-zero sync code does not change what downstream sees.
        if (it.code == "0" && it.data.isNotEmpty()) dataBase.skipDao().insertList(it.data)
        resp
      }
      .subscribeOn(schedulers.io())
  }

  /** Stores the account's bound devices and their MACs. */
  fun getBindList(resp: BaseResponse<LoginResp>): Flowable<BaseResponse<LoginResp>> {
    if (resp.code != "0") return Flowable.just(resp)
    return serviceManager.userService
      .getBindList(ParamHelper.buildReqBody(""))
      .map {
        if (it.code == "0") {
          dataBase.bindDao().insertList(it.data)
          // The MAC list is kept as a JSON array in bind order.
          SpHelper.putMacList(it.data.map { bind -> bind.mac }.toJson())
          // Keyed by device_id; if two binds share a device_id, associate keeps the later one's
          // MAC.
          SpHelper.INSTANCE.putMacMapJson(it.data.associate { bind -> bind.device_id to bind.mac }.toJson())
        }
        resp
      }
      .subscribeOn(schedulers.io())
  }

  /** Stores the devices of the account. */
  fun getDevList(resp: BaseResponse<LoginResp>): Flowable<BaseResponse<LoginResp>> {
    if (resp.code != "0") return Flowable.just(resp)
    return serviceManager.userService
      .getDevList(ParamHelper.buildReqBody(""))
      .map {
        // Devices are stored only when the reply code is "0"; the login response is emitted either
        // way.
        if (it.code == "0") dataBase.deviceDao().insertDevices(it.data)
        resp
      }
      .subscribeOn(schedulers.io())
  }

  /**
   * 下载翻译zip包
   * @param url zip包名
   */
  fun downLoadFile(
    url: String,
    langMap: LinkedHashMap<String, String>
  ): Observable<BaseResponse<CommonResp>> {
    LogUtil.log("翻译", "去下载" + url)
    // Starts as "1" and becomes "0" only when a parsed file matches the saved language.
    var code:String = "1"

    return serviceManager.userService
      .downLoadFile(url)
      .map {
        LogUtil.log("翻译", "下载成功")
        val map: LinkedHashMap<String, MutableList<RoomTranslate>> = writeFileToSDCard(it,langMap)
        for ((key, value) in map) {
          LogUtil.log("翻译", "插入数据库 $key")
          dataBase.transDao().insertList(value)
          // Keys from writeFileToSDCard are full file names, so the language gets the suffix to
          // match, e.g. "en" becomes "en.lang".
          val language: String = SpHelper.getLanguage().plus(".lang")
          if (language == key) {
            LogUtil.log("翻译", "本地翻译 $language")
            // If a file repeats a key, the later line's value wins.
            val hashMap = LinkedHashMap<String, String>()
            for (rmTrs in value) {

              hashMap[rmTrs.key] = rmTrs.value
            }
            //todo 设置
            LogUtil.log("翻译", "本地翻译 设置到application $language")
              code = "0"
              // Replaces the whole translation map, not merges into it.
              BaseApplication.INSTANCE.translateMap = hashMap

          }
        }
        // CommonResp is always 0; only the code tells whether the current language was found.
        BaseResponse(CommonResp(0),code,"msg")
      }
      .subscribeOn(schedulers.io())
  }

  /**
   * 存进缓存目录，解压并解析翻译文件
   * @param body 要写入的数据
   * @param map 需要查询的语言
   */
  private fun writeFileToSDCard(
    body: ResponseBody,
    map: LinkedHashMap<String, String>
  ): LinkedHashMap<String, MutableList<RoomTranslate>> {
    // Keyed by file name; stays empty, and downLoadFile then reports "1", if any step fails before
    // parsing.
    val result = LinkedHashMap<String, MutableList<RoomTranslate>>()
    try {

      val fileUrl: String =
        BaseApplication.INSTANCE.cacheDir.absolutePath.plus("/android_translation_skipjoy" + File.separator + "trs.zip")
      val fileUrlPath: String =
        BaseApplication.INSTANCE.cacheDir.absolutePath.plus("/android_translation_skipjoy" + File.separator + "trs")
      // The old zip is deleted and recreated so that no earlier download is left in the file.
      FileHelper.delete(fileUrl)
      FileHelper.mkdirs(fileUrlPath)
      FileHelper.createFile(fileUrl)

      try {
        val file = File(fileUrl)
        val BUFFER_SIZE: Int = 4096
        body.source().inputStream().use { input ->
          file.outputStream().use { output ->
            val byteArray = ByteArray(BUFFER_SIZE)
            var downloadedByteCount: Long = 0
            // OkHttp gives -1 when the length is unknown; the value is only logged.
            val totalByteCount: Long = body.contentLength()
            while (true) {
              val bytes = input.read(byteArray)
              if (bytes == -1) {
                break
              }
              output.write(byteArray, 0, bytes)
              downloadedByteCount += bytes
              Log.d(SDKManager.TAG, "file download: $downloadedByteCount of $totalByteCount")
            }
            output.flush()

          }
        }



        // Each file returned for the zip and the extract directory is checked to exist before it
        // is read.
        val mapFile = ActivityStack.listFiles(fileUrl, fileUrlPath)

        for (fileChild in mapFile) {
          if (FileHelper.exists(fileChild)) {
            LogUtil.log("文件是否存在", "Yes ->${fileChild.getName()}")
            val list = mutableListOf<RoomTranslate>()
            // E.g. "en.lang " gives key "en"; trimming drops spaces and control characters.
            val key: String = fileChild.getName().replace(".lang", "").trim { it <= ' ' }

            // Only languages named in the given map are parsed; other files are skipped.
            if (map.containsKey(key)) {
              LogUtil.log("containsKey", key)
              fileChild.bufferedReader(StandardCharsets.UTF_8).useLines {
                it.forEach {

                  // Lines without "=" are skipped. "a = b = c" gives key "a" and value "b=c".
                  // Every segment after the first is kept in the value.
                  val value: List<String> = it.split("=")
                  if (value.size > 1) {
                    var rmTrs = RoomTranslate()
                    rmTrs.language = key
                    rmTrs.key = value.get(0).trim { it <= ' ' }
                    if (value.size <= 2) {
                      rmTrs.value = value.get(1).trim { it <= ' ' }

                    } else {
                      //防止=后面的内容被截断
                      rmTrs.value = value.drop(1).joinToString("=") { seg -> seg.trim() }
                    }

                    list.add(rmTrs)
                  }
                }
              }

              // Stored under the full file name, including ".lang", which downLoadFile matches
              // against.
              result.put(fileChild.getName(), list)

            }
          }

        }
      } catch (e: IOException) {
        // A failed copy or parse keeps the files parsed before it in the result.
        LogUtil.log("IOException", "解压异常1 " + e)
      }

    } catch (e: IOException) {
      // Failures while preparing paths also fall through to returning the result so far.
      LogUtil.log("IOException", "解压异常2 " + e)
    }
    return result

  }
}
