/*
 * Keeps small persistent settings and session values in the default MMKV store, each getter
 * reading one fixed key with a fallback and each setter writing the same key. Height and weight
 * unit settings use keys prefixed with the current uid, so they are stored per account and depend
 * on putUid having run first. processLogin ties these together: it stores the tokens and account
 * ids, copies the per-account unit settings onto the returned users, saves users and account
 * through the database, and keeps the main user as JSON.
 */
package com.galvilio.skipJoy.utils;

import android.graphics.Color;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

import com.galvilio.skipJoy.db.DataBase;
import com.galvilio.skipJoy.entity.LoginResp;
import com.galvilio.skipJoy.entity.room.RoomUser;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

/**
 * Has no state of its own; every value lives in MMKV, so INSTANCE and the static methods see the
 * same store.
 */
public final class SpHelper {
    /**
     * Shared instance for calling the non-static methods.
     */
    public static final SpHelper INSTANCE;

    static {
        SpHelper spHelper = new SpHelper();
        INSTANCE = spHelper;
    }

   private SpHelper(){
       super();
   }

    /**
     * Written under ChangeLang, the key getChangeLang reads; that getter yields false until this
     * has run.
     */
    public static void changeLang(boolean open) {
        MMKV.defaultMMKV().encode("ChangeLang", open);
    }

    public final String getAcSuid() {
        var res = MMKV.defaultMMKV().decodeString("activeId", "");
        return res;
    }

    public static String getAccount() {
        var res = MMKV.defaultMMKV().decodeString("account", "");

        return res;

    }

    public final boolean getAutoLogin() {
        return MMKV.defaultMMKV().decodeBool("auto", false);
    }

    /**
     * The caller supplies the key, so MMKV's own default applies when it is absent.
     */
    public final boolean getBoolean(String key) {
        return MMKV.defaultMMKV().decodeBool(key);
    }

    public final boolean getChangeLang() {
        return MMKV.defaultMMKV().decodeBool("ChangeLang", false);
    }

    /**
     * Without a stored value, returns the color int parsed from the hex string.
     */
    public final int getColor() {
        return MMKV.defaultMMKV().decodeInt("color", Color.parseColor("#107db7"));
    }

    public static String getCountry() {
        var res = MMKV.defaultMMKV().decodeString("country", "US");
        return res;
    }

    public final String getCustomerDevNameMap() {
        var res = MMKV.defaultMMKV().decodeString("CUSTOMER_MAPS", "");
        return res;
    }

    public final String getCustomerLogoMap() {
        var res = MMKV.defaultMMKV().decodeString("customer_logo_maps", "");
        return res;
    }

    public final String getDevNameMap() {
        var res = MMKV.defaultMMKV().decodeString("dMap", "");
        return res;
    }

    public final String getDeviceConfigMap() {
        var res = MMKV.defaultMMKV().decodeString("configMap", "");
        return res;
    }

    public static String getDownLoadUrl() {
        var res = MMKV.defaultMMKV().decodeString("DownLoadUrl", "");
        return res;
    }

    public static String getEmail() {
        var res = MMKV.defaultMMKV().decodeString("email", "");
        return res;
    }

    /**
     * Reads the stored inch value for the current uid; when none is stored, the given centimetres
     * are converted by CalcUtil. The conversion runs on every call because it is the default
     * argument. Example: uid 42 gives key 42ht_inch; an empty uid gives just ht_inch.
     */
    public final double getHeightInch(int cm) {
        return MMKV.defaultMMKV().decodeDouble(getUid() + "ht_inch", CalcUtil.INSTANCE.cmToInch(cm));
    }

    public final int getHeightUnit() {
        return MMKV.defaultMMKV().decodeInt(getUid() + "ht_unit", 0);
    }

    /**
     * Defaults to 1, not 0, when no type is stored.
     */
    public final int getIntentType() {
        return MMKV.defaultMMKV().decodeInt("type", 1);
    }

    public final String getLangMap() {
        var res = MMKV.defaultMMKV().decodeString("LanguageMap", "");
        return res;
    }

    public static String getLanguage() {
        var res = MMKV.defaultMMKV().decodeString("language", "");
        return res;
    }

    public static String getLastWt() {
        var json = MMKV.defaultMMKV().decodeString("latest_weight", "");
        return json;
    }

    public static String getMacList() {
        var res = MMKV.defaultMMKV().decodeString("macList", "");
        return res;
    }

    public final String getMacMapJson() {
        var res = MMKV.defaultMMKV().decodeString("devList", "");
        return res;
    }

    public final int getMetalVersion() {
        return MMKV.defaultMMKV().decodeInt("MetalVersion", 0);
    }

    public static String getMsuid() {
        var res = MMKV.defaultMMKV().decodeString("mainId", "");

        return res;
    }

    public static boolean getNeedDownLoad() {
        return MMKV.defaultMMKV().decodeBool("NeedDownLoad", false);
    }

    public final String getPhoneBrand() {
        var res = MMKV.defaultMMKV().decodeString("PhoneBrand", "");
        return res;
    }

    public final String getPhotoTime() {
        var res = MMKV.defaultMMKV().decodeString("phoneTime", "");
        return res;
    }

    /**
     * MMKV implements SharedPreferences, so getBoolean reads the same key putPrivacySign encodes.
     */
    public static boolean getPrivacySign() {
        return MMKV.defaultMMKV().getBoolean("PrivacySign", false);
    }

    public static String getPsw() {
        var res = MMKV.defaultMMKV().decodeString("psw", "");
        return res;
    }

    public final String getRefreashToken() {
        var res = MMKV.defaultMMKV().decodeString("refreshToken", "");
        return res;
    }

    /**
     * Never returns null: if the key is absent and def is null, the caller gets an empty string.
     */
    public final String getString(String key, String def) {
        String res = MMKV.defaultMMKV().decodeString(key, def);
        return res == null ? "" : res;
    }

    public final long getSysTime() {
        return MMKV.defaultMMKV().decodeLong("SysTime", 0L);
    }

    public static String getToken() {
        var res = MMKV.defaultMMKV().decodeString("token", "");
        return res;
    }

    public final int getTranslateVer() {
        return MMKV.defaultMMKV().decodeInt("TranslateVer", 0);
    }

    /**
     * Creates the device id lazily: the first call finds nothing, generates a random UUID,
     * lower-cases it and saves it via putUUID, so later calls return that same value.
     */
    public static String getUUID() {
        var s = MMKV.defaultMMKV().decodeString("uuid", "");
        if (TextUtils.isEmpty(s)) {
            // no id stored yet: create one and keep it
            var uuid = UUID.randomUUID().toString();
            var toLowerCase = uuid.toLowerCase();
            putUUID(toLowerCase);
            return toLowerCase;
        } else {
            return s;
        }
    }

    public static String getUid() {
        var res = MMKV.defaultMMKV().decodeString("uid", "");

        return res;

    }

    public static String getUser() {
        var res = MMKV.defaultMMKV().decodeString("user", "");
        return res;
    }

    /**
     * Pound counterpart of getHeightInch: uid 42 reads 42wt_lb, otherwise kg is converted by
     * CalcUtil.
     */
    public final double getWeightLb(double kg) {
        return MMKV.defaultMMKV().decodeDouble(getUid() + "wt_lb", CalcUtil.INSTANCE.kgToLb(kg));
    }

    public final double getWeightSt(double kg) {
        return MMKV.defaultMMKV().decodeDouble(getUid() + "wt_st", CalcUtil.INSTANCE.kgToSt(kg));
    }

    /**
     * The key is rebuilt from getUid on each call, so it switches as soon as a different uid is
     * stored.
     */
    public final int getWeightUnit() {
        return MMKV.defaultMMKV().decodeInt(getUid() + "wt_unit", 0);
    }

    public final String getXLogPath() {
        var res = MMKV.defaultMMKV().decodeString("logPath", "");
        return res;
    }

    public static boolean hasUser() {
        return MMKV.defaultMMKV().decodeBool("SpHasUser", false);
    }

    /**
     * Substring test, so any stored language containing zh_hans counts, for example zh_hans_cn.
     */
    public final boolean isChinese() {
        return getLanguage().contains("zh_hans");
    }

    /**
     * A language of zh_hant_tw makes isChinese false but this true; an empty language makes both
     * false.
     */
    public final boolean isChineseAll() {
        return isChinese() || getLanguage().contains("zh_hant");
    }

    public final boolean isFirstLog() {
        return MMKV.defaultMMKV().decodeBool("isFirstLogin", false);
    }

    public static boolean isRememberPsw() {
        return MMKV.defaultMMKV().decodeBool("RememberPsw", false);
    }

    public final boolean needUpdateMetalVersion() {
        return MMKV.defaultMMKV().decodeBool("MetalVersionUpdateSign", false);
    }

    /**
     * Order matters: putUid must run before the user loop, because the unit and inch, pound and
     * stone getters build their keys from the uid just saved.
     */
    public final void processLogin(final LoginResp loginResp, final DataBase dataBase) {
        var token = loginResp.getToken();
        // checkNotNull throws on a missing token before anything is stored; a missing refresh
        // token throws after the token is already saved.
        Intrinsics.checkNotNull(token);
        putToken(token);
        var refresh_token = loginResp.getRefresh_token();
        Intrinsics.checkNotNull(refresh_token);
        putRefreashToken(refresh_token);
        putUid(loginResp.getAccount().getUid());
        putEmail(loginResp.getAccount().getEmail());
        putMainSuid(loginResp.getAccount().getMsuid());
        putActiveId(loginResp.getAccount().getActive_suid());
        LogUtil.INSTANCE.log("登陆账号信息 ", GsonUtilsKt.toJson(loginResp.getAccount()));
        putAccount(GsonUtilsKt.toJson(loginResp.getAccount()));
        var users = loginResp.getUsers();
        // A null user list also throws, after the tokens and account fields have been written.
        Intrinsics.checkNotNull(users);
        // keep only the users that are not deleted
        ArrayList filterTo = new ArrayList();
        Iterator elemets =((Iterable) users).iterator();
        while(elemets.hasNext()){
            Object o = elemets.next();
            // Only is_deleted equal to 0 is kept: three users with one marked 1 leave two.
            if (((RoomUser) o).is_deleted() == 0) {
                filterTo.add(o);
            }
        }

        ArrayList<RoomUser> rmUsers = (ArrayList<RoomUser>) filterTo;

        // Each kept user gets the current uid's unit settings, with inch, pound and stone values
        // read from storage or converted from its own height and weight, then is inserted alone as
        // a one-element list.
        if (!rmUsers.isEmpty()) {
            Iterator<RoomUser> userIterator = rmUsers.iterator();

            while(userIterator.hasNext()) {
               RoomUser u = (RoomUser)userIterator.next();
               u.setHeightUnit(getHeightUnit());
               u.setWeightUnit(getWeightUnit());
               u.setHeightInch(getHeightInch(u.getHeight()));
                u.setWeightLb(getWeightLb(u.getWeight()));
              u.setWeightSt(getWeightSt(u.getWeight()));
                LogUtil.INSTANCE.log("用户信息", u.toString());
                dataBase.userReposDao().insertUsers(java.util.Collections.singletonList(u));
            }
        }

        // The account row is inserted whether or not any user survived the filter.
        dataBase.accountDao().insert(loginResp.getAccount());
        var mainUserIterator = rmUsers.iterator();

        // store the first user matching the main suid
        while(true) {
            RoomUser x;
            do {
                // If no user's suid equals the account's msuid, the method returns without
                // touching the user key, so earlier user JSON remains.
                if (!mainUserIterator.hasNext()) {
                    return;
                }

                x = (RoomUser)mainUserIterator.next();
            } while(!Intrinsics.areEqual(x.getSuid(), loginResp.getAccount().getMsuid()));

            LogUtil.INSTANCE.log("存到本地 ", x.toString());
            // Only the first match is saved; later users with the same suid are ignored.
            putUser(GsonUtilsKt.toJson(x));
            return;
        }
    }

    public final void putAccount(final String value) {
        MMKV.defaultMMKV().encode("account", value);
    }

    public final void putActiveId(final String activeSuid) {

        MMKV.defaultMMKV().encode("activeId", activeSuid);
    }

    public final void putBfa(final int bfa) {
        MMKV.defaultMMKV().encode("bfa", bfa);
    }

    public final void putBoolean(final String key, final boolean value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    public final void putCountry(final String country) {
        MMKV.defaultMMKV().encode("country", country);
    }

    public final void putCustomerDevNameMap(final String map) {
        MMKV.defaultMMKV().encode("CUSTOMER_MAPS", map);
    }

    public final void putCustomerLogoMap(final String map) {
        MMKV.defaultMMKV().encode("customer_logo_maps", map);
    }

    public final void putDevNameMap(final String map) {
        MMKV.defaultMMKV().encode("dMap", map);
    }

    public final void putDownLoadUrl(final String url) {
        MMKV.defaultMMKV().encode("DownLoadUrl", url);
    }

    public final void putEmail(final String email) {

        MMKV.defaultMMKV().encode("email", email);
    }

    public final void putLangMap(final String map) {
        MMKV.defaultMMKV().encode("LanguageMap", map);
    }

    /**
     * isChinese and isChineseAll read the language written here.
     */
    public static void putLanguage(final String lang) {
        LogUtil.INSTANCE.log("sph ", lang);
        MMKV.defaultMMKV().encode("language", lang);
    }

    public static void putLastData(final String lang) {
        MMKV.defaultMMKV().encode("latest_weight", lang);
    }

    public static void putMacList(final String json) {

        MMKV.defaultMMKV().encode("macList", json);
    }

    public final void putMacMapJson(final String value) {
        MMKV.defaultMMKV().encode("devList", value);
    }

    public final void putMainSuid(final String msuid) {

        MMKV.defaultMMKV().encode("mainId", msuid);
    }

    public final void putMetalVersion(final int version) {
        MMKV.defaultMMKV().encode("MetalVersion", version);
    }

    public static void putNeedDownLoad(final boolean need) {

        MMKV.defaultMMKV().encode("NeedDownLoad", need);
    }

    public final void putPhotoTime(final String value) {

        MMKV.defaultMMKV().encode("phoneTime", value);
    }

    public static void putPrivacySign(final boolean checked) {
        MMKV.defaultMMKV().encode("PrivacySign", checked);
    }

    public final void putPsw(final String psw) {

        MMKV.defaultMMKV().encode("psw", psw);
    }

    public final void putRefreashToken(final String value) {

        MMKV.defaultMMKV().encode("refreshToken", value);
    }

    public final void putSysTime(final long now) {
        MMKV.defaultMMKV().encode("SysTime", now);
    }

    public final void putToken(final String value) {

        MMKV.defaultMMKV().encode("token", value);
    }

    public final void putTranslateVer(int version) {
        MMKV.defaultMMKV().encode("TranslateVer", version);
    }

    public static void putUUID(final String uuid) {

        MMKV.defaultMMKV().encode("uuid", uuid);
    }

    /**
     * Changing the uid switches every per-uid unit key, so settings saved under the old uid are no
     * longer seen.
     */
    public final void putUid(final String uid) {

        MMKV.defaultMMKV().encode("uid", uid);
    }

    public final void putUser(final String value) {

        MMKV.defaultMMKV().encode("user", value);
    }

    public static void putXLogPath(final String path) {

        MMKV.defaultMMKV().encode("logPath", path);
    }

    public final void rememberPsw(boolean remember) {
        MMKV.defaultMMKV().encode("RememberPsw", remember);
    }

    public final void setHasUser(boolean hasUser) {
        MMKV.defaultMMKV().encode("SpHasUser", hasUser);
    }

    /**
     * Per-uid setters: each key is getUid() plus a suffix, so they must run after putUid for the
     * intended account.
     */
    public final void setHeightInch(double ht_inch) {
        MMKV.defaultMMKV().encode(getUid() + "ht_inch", ht_inch);
    }

    public final void setHeightUnit(int ht_unit) {
        MMKV.defaultMMKV().encode(getUid() + "ht_unit", ht_unit);
    }

    public final void setPhoneBrand(String brand) {

    MMKV.defaultMMKV().encode("PhoneBrand", brand);

    }

    public final void setUpdateMetalVersion(boolean uopdate) {
        MMKV.defaultMMKV().encode("MetalVersionUpdateSign", uopdate);
    }

    public final void setWeightLb(double wt_lb) {
        MMKV.defaultMMKV().encode(getUid() + "wt_lb", wt_lb);
    }

    public final void setWeightSt(double wt_st) {
        MMKV.defaultMMKV().encode(getUid() + "wt_st", wt_st);
    }

    public final void setWeightUnit(int wt_unit) {
        MMKV.defaultMMKV().encode(getUid() + "wt_unit", wt_unit);
    }
}
