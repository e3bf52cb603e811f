/*
 * Text helpers: translated string lookup preferring the app's translation map over bundled
 * resources, blank and email checks, and reading a process name from /proc.
 */
package com.galvilio.skipJoy.utils;

import android.content.Context;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

import com.galvilio.skipJoy.base.BaseApplication;
import com.galvilio.skipJoy.base.Keys;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

public final class StringUtil {
    public static final StringUtil INSTANCE = new StringUtil();

    private StringUtil() {}

    /**
     * True for null, empty, or whitespace-only input such as three spaces.
     */
    public final boolean isTrimEmpty(String str) {
        if (str != null && !TextUtils.isEmpty(str.trim())) {
            return false;
        }
        return true;
    }

    /**
     * Looks up the translation by the resource's entry name, so R.string.ok is found under ok.
     * Escaped backslash sequences become a real apostrophe and newline; when no non-empty
     * translation is found, the bundled resource string is returned.
     */
    public static String getDisString(int nStrResID) {
       String strKey = "";
        if (BaseApplication.Companion.getINSTANCE() != null) {
            strKey = BaseApplication.Companion.getINSTANCE().getResources().getResourceEntryName(nStrResID);
        }
        String strValue = "";
        if ((strKey.length() > 0) && (BaseApplication.Companion.getINSTANCE().getTranslateMap() != null)) {
            if (BaseApplication.Companion.getINSTANCE().getTranslateMap().containsKey(strKey)) {
                strValue = BaseApplication.Companion.getINSTANCE().getTranslateMap().get(strKey);
                if ((strValue.length()>0)&&(strValue.contains("\\'"))){
                    strValue = strValue.replace("\\'","\'");
                }
                if ((strValue.length()>0)&&(strValue.contains("\\n"))){
                    strValue = strValue.replace("\\n","\n");
                }
            }
        }
        if (strValue.length() == 0) {
            strValue = BaseApplication.Companion.getINSTANCE().getString(nStrResID);
        }

        return strValue;
    }

    /**
     * The map key is given directly. A key missing from a non-empty map makes checkNotNull throw;
     * the catch logs it and leaves res empty, so the context's resource string is used, as for an
     * empty map or empty translation.
     */
    public static String getDisString(String key, Context context, int id) {


        var res = "";
        try {
            if (BaseApplication.Companion.getINSTANCE().getTranslateMap() != null && BaseApplication.Companion.getINSTANCE().getTranslateMap().size() > 0) {
                LogUtil.INSTANCE.log("获取线上翻译", key + BaseApplication.Companion.getINSTANCE().getTranslateMap().size());
                String value = BaseApplication.Companion.getINSTANCE().getTranslateMap().get(key);
                Intrinsics.checkNotNull(value);
                LogUtil.INSTANCE.log("获取线上翻译", value);
                res = value;

            }

        } catch (Exception e) {
            LogUtil.INSTANCE.log("获取翻译失败", e.toString());
        }


        if (res.length() == 0) {
            res = context.getString(id);
            LogUtil.INSTANCE.log("获取本地翻译", res);
        }

        return res;
    }

    /**
     * Whole-string match against EMAIL_REGEX, compiled again on each call.
     */
    public final boolean isEmailValid(String email) {
        String pattern = Keys.Companion.getEMAIL_REGEX();
        boolean matches;
        if (Pattern.compile(pattern).matcher(email).matches()) {
            matches = true;
        } else {
            matches = false;
        }

        return matches;
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline; trim also strips trailing NUL separators, since
     * they are characters up to U+0020. Returns null when the file cannot be read or is empty, and
     * the reader is closed in every case.
     */
    public final String getProcessName(int i) {

        String str = null;

        BufferedReader reader = null;

        try {

            reader = new BufferedReader(new FileReader("/proc/" + i + "/cmdline"));

            str = reader.readLine();

            if (!TextUtils.isEmpty(str)) {

                str = str.trim();

            }

        } catch (Throwable throwable) {

            throwable.printStackTrace();

        } finally {

            if (null != reader) {

                try {

                    reader.close();

                } catch (IOException e) {

                    e.printStackTrace();

                }

            }

        }

        return str;

    }
}
