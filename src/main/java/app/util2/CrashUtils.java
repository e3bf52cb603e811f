/*
 * Static helpers for crash-report setup, packet encoding, capped file writes, trace-file parsing
 * and theme attribute lookups. initBugly must run first: it registers a module in the shared list
 * e1.a, lets only the first call proceed through the e1.d flag, creates the singletons and applies
 * the configuration. After that, buildRequestPackage reads those singletons to fill an l0 request.
 * writeToFile delegates to writeFileLimited, and deleteOverdueFiles uses parseTimestampFromName to
 * age files. parseTraceFile drives readUntilMatch, readThreeLines and readBlock over one shared
 * reader. The three resolve methods share the static TypedValue MyBadgeView, so each call
 * overwrites what the previous call left there.
 */
package app.util2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CrashUtils {
    /**
     * Scratch TypedValue shared by resolveDimensionPixelSize, resolveDrawable and resolveFloat.
     * Each method creates it if it is null, then overwrites it through resolveAttribute, so its
     * contents only hold until the next lookup.
     */
    public static TypedValue MyBadgeView;

    /**
     * Fills a new l0 from the a_2.f() instance and the settings returned by c.a().d(). The
     * caller's int and payload bytes go unchanged into fields h and i. The method returns null
     * when either source is missing or when any step throws.
     */
    public static a.o.a.d.l0 buildRequestPackage(Context paramContext, int paramInt, byte[] paramArrayOfbyte) {
        a.o.a.d.a_2 info = a.o.a.d.a_2.f();
        a.o.a.c.c.b.a_2 settings = a.o.a.d.c.a().d();
        // Both sources are needed because the field copies below read from each of them.
        if (info == null || settings == null) {
            a.o.a.d.l_2.i("Can not create request pkg for parameters is invalid.");
            return null;
        }
        try {
            a.o.a.d.l0 request = new a.o.a.d.l0();
            // The field copies run while holding info's monitor, so they see one snapshot if other
            // code updates info under the same lock.
            synchronized (info) {
                request.b = info.f;
                request.c = info.j();
                request.d = info.g;
                request.e = info.v;
                request.f = info.y;
                request.g = info.j;
                request.h = paramInt;
                request.i = paramArrayOfbyte;
                request.j = info.m();
                request.k = info.l;
                request.l = new HashMap();
                request.m = info.i();
                request.n = settings.m;
                request.p = info.l();
                request.q = a.o.a.d.b_2.c(paramContext);
                request.r = System.currentTimeMillis();
                String name;
                // Taking info's lock again is reentrant, because this thread already holds it from
                // the outer block.
                synchronized (info) {
                    name = info.n;
                }
                request.t = name;
                // Appending "" turns the result of l() into its string form, which field w needs.
                request.w = (new StringBuilder()).append(info.l()).append("").toString();
                request.x = request.q;
                request.o = "com.tencent.bugly";
                // The extras map l gets fixed keys here. A62, A63 and F12 are always "false",
                // whatever the preceding calls do.
                request.l.put("A26", (new StringBuilder()).append(info.v()).append("").toString());
                a.o.a.d.l_2.c("Detect if the emulator is unavailable");
                request.l.put("A62", "false");
                a.o.a.d.l_2.c("Detect if the device hook is unavailable");
                request.l.put("A63", "false");
                Map<String, String> map2 = request.l;
                StringBuilder str1 = (new StringBuilder()).append(info.Q).append("");
                String str2 = "F11";
                String str3 = str1.toString();
                map2.put(str2, str3);
                request.l.put("F12", "false");
                request.l.put("D3", (new StringBuilder()).append(info.w).append("").toString());
                // The loop only null-checks each registered module. A null entry throws
                // NullPointerException, which the outer catch turns into a null return.
                List<a.o.a.d.d1> list = a.o.a.d.e1.a;
                if (list != null) {
                    for (a.o.a.d.d1 module : list) {
                        Objects.requireNonNull(module);
                    }
                }
                // Each value comes from p_2.C under the same key, with "" or "0" passed as the
                // second argument.
                request.l.put("G15", a.o.a.d.p_2.C("G15", ""));
                request.l.put("G10", a.o.a.d.p_2.C("G10", ""));
                request.l.put("D4", a.o.a.d.p_2.C("D4", "0"));
            }
            Map hashMap;
            // info.E is copied under info.e0's lock, so the loop below works on a private copy. An
            // empty E yields null and the merge is skipped.
            synchronized (info.e0) {
                hashMap = (info.E.size() <= 0) ? null : new HashMap(info.E);
            }
            if (hashMap != null) {
                for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                    // Entries with a null or empty value are skipped. The others go in with put,
                    // so they replace any fixed key above that has the same name.
                    if (!TextUtils.isEmpty((CharSequence) entry.getValue()))
                        ((Map) request.l).put(entry.getKey(), entry.getValue());
                }
            }
            return request;
        } catch (Throwable throwable) {
            // The stack trace is printed only when l_2.f(throwable) returns false.
            if (!a.o.a.d.l_2.f(throwable))
                throwable.printStackTrace();
            return null;
        }
    }

    /**
     * Parses bytes into a t0 and reads its "detail" entry, which is the key encodePacket writes.
     * The method returns null for null input, for any exception, or when the entry is not an m0.
     */
    public static a.o.a.d.m0 decodeDetail(byte[] arrayOfByte) {
        if (arrayOfByte == null)
            return null;
        try {
            a.o.a.d.m0 result;
            a.o.a.d.t0 packet = new a.o.a.d.t0();
            packet.d = new HashMap();
            (packet.i).c = 3;
            packet.c = "utf-8";
            packet.c(arrayOfByte);
            Object obj = packet.a("detail", new a.o.a.d.m0());
            // The isInstance check turns an entry of another type into a null result instead of a
            // ClassCastException.
            if (a.o.a.d.m0.class.isInstance(obj)) {
                result = a.o.a.d.m0.class.cast(obj);
            } else {
                result = null;
            }
            return result;
        } catch (Throwable throwable) {
            if (!a.o.a.d.l_2.f(throwable))
                throwable.printStackTrace();
            return null;
        }
    }

    /**
     * The arguments are a directory, a name prefix, a name suffix and a maximum age in
     * milliseconds. Files whose name holds a timestamp at or before now minus the age are deleted.
     * For example, with now = 10000 and age = 3000 the cutoff is 7000: "p7000.s" is deleted, while
     * "p8000.s" and unparsable names are kept.
     */
    public static void deleteOverdueFiles(String paramString1, String paramString2, String paramString3, long paramLong) {
        List<File> arrayList = new ArrayList<File>();
        long l = System.currentTimeMillis();
        File file = new File(paramString1);
        // If the directory is missing, or listing it fails, the list stays empty. The count of 0
        // is still passed to l_2.g below.
        if (file.exists() && file.isDirectory()) {
            try {
                // Candidates are first narrowed by an m_2 filter built from the prefix and the
                // suffix.
                File[] arrayOfFile = file.listFiles(new a.o.a.d.m_2(paramString2, paramString3));
                if (arrayOfFile != null && arrayOfFile.length != 0) {
                    long l1 = l - paramLong;
                    ArrayList<File> overdueFiles = new ArrayList<File>();
                    for (File file1 : arrayOfFile) {
                        long l2 = parseTimestampFromName(file1.getName(), paramString2, paramString3);
                        // parseTimestampFromName returns -1 on failure, so those files are never
                        // treated as overdue.
                        if (l2 >= 0L && 0L <= l2 && l2 <= l1)
                            overdueFiles.add(file1);
                    }
                    arrayList = overdueFiles;
                }
            } catch (Throwable throwable) {
                a.o.a.d.l_2.d(throwable);
            }
        }
        try {
            int i = 0;
            for (File file1 : arrayList) {
                a.o.a.d.l_2.g("File %s is to be deleted.", new Object[] { file1.getName() });
                // Only deletions that succeed add to the count, so the number passed on can be
                // lower than the size of the list.
                if (file1.delete())
                    i++;
            }
            a.o.a.d.l_2.g((new StringBuilder()).append("Number of overdue trace files that has deleted: ").append(i).toString());
            return;
        } catch (Throwable throwable) {
            a.o.a.d.l_2.d(throwable);
            return;
        }
    }

    /**
     * The arguments are the file, the text, a size limit and the append flag. Size is estimated at
     * 2 bytes per char. The writer is opened before length() is read, so when append is false the
     * file is already truncated and l1 is 0. The method returns true only if some part of the text
     * was written and flushed.
     */
    public static boolean writeFileLimited(File paramFile, String paramString, long paramLong, boolean paramBoolean) {
        try {
            boolean bool;
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(paramFile, paramBoolean));
            long l1 = paramFile.length();
            char[] arrayOfChar = paramString.toCharArray();
            int j = paramString.length();
            // When the file is already at or over the limit, nothing is written and false is
            // returned, but the writer is still closed.
            if (l1 < paramLong) {
                // For example, with limit 100, file length 90 and a 10-char text, the estimate is
                // 110, so (100 - 90) / 2 = 5 chars are written.
                long l2 = j * 2 + l1;
                try {
                    if (l2 <= paramLong) {
                        bufferedWriter.write(arrayOfChar, 0, j);
                    } else {
                        // Only write as many characters as still fit below the limit
                        bufferedWriter.write(arrayOfChar, 0, (int)((paramLong - l1) / 2L));
                    }
                    bufferedWriter.flush();
                    bool = true;
                } catch (IOException iOException) {
                    a.o.a.d.l_2.d(iOException);
                    bool = false;
                }
            } else {
                bool = false;
            }
            bufferedWriter.close();
            return bool;
        } catch (Throwable throwable) {
            a.o.a.d.l_2.d(throwable);
            return false;
        }
    }

    /**
     * Serializes the struct into an a1 that starts at capacity 128. Only the first position()
     * bytes are copied, because the backing array can be larger than the data written. The method
     * returns null if anything throws.
     */
    public static byte[] toBytes(a.o.a.d.b1 paramStruct) {
        try {
            a.o.a.d.a1 output = new a.o.a.d.a1(128);
            output.b = "utf-8";
            paramStruct.b(output);
            byte[] arrayOfByte = new byte[output.a.position()];
            System.arraycopy(output.a.array(), 0, arrayOfByte, 0, output.a.position());
            return arrayOfByte;
        } catch (Throwable throwable) {
            if (!a.o.a.d.l_2.f(throwable))
                throwable.printStackTrace();
            return null;
        }
    }

    /**
     * Wraps the object under the key "detail", the same key decodeDetail reads. The header fields
     * are set to 3, 1, "RqdServer" and "sync" before the packet is encoded. The method returns
     * null on any failure.
     */
    public static byte[] encodePacket(Object paramObject) {
        try {
            a.o.a.d.t0 packet = new a.o.a.d.t0();
            packet.d = new HashMap();
            a.o.a.d.v0 header = packet.i;
            header.c = 3;
            packet.c = "utf-8";
            header.f = 1;
            header.g = "RqdServer";
            header.h = "sync";
            packet.b("detail", paramObject);
            return packet.d();
        } catch (Throwable throwable) {
            if (!a.o.a.d.l_2.f(throwable))
                throwable.printStackTrace();
            return null;
        }
    }

    /**
     * Resolves a theme attribute holding a dimension and converts its packed data to pixels with
     * the display metrics. For example, 8dp at density 2.0 gives 16 px.
     */
    public static int resolveDimensionPixelSize(Context paramContext, int paramInt) {
        if (MyBadgeView == null)
            MyBadgeView = new TypedValue();
        Resources.Theme theme = paramContext.getTheme();
        // Passing true asks resolveAttribute to follow references down to the final value.
        boolean bool = true;
        theme.resolveAttribute(paramInt, MyBadgeView, bool);
        paramInt = MyBadgeView.data;
        int i = a.n.a.h.a_2.a;
        return TypedValue.complexToDimensionPixelSize(paramInt, paramContext.getResources().getDisplayMetrics());
    }

    /**
     * Resolves a theme attribute to a Drawable. A colour gives a new ColorDrawable. An attribute
     * reference recurses with the referenced attribute id. Any other result loads resourceId
     * through a_2.b. The method returns null when there is no resource id or when loading throws.
     */
    public static Drawable resolveDrawable(Context paramContext, Resources.Theme paramTheme, int paramInt) {
        if (MyBadgeView == null)
            MyBadgeView = new TypedValue();
        paramTheme.resolveAttribute(paramInt, MyBadgeView, true);
        // Color values (TYPE_FIRST_COLOR_INT..TYPE_LAST_COLOR_INT)
        if (MyBadgeView.type >= 28 && MyBadgeView.type <= 31)
            return new ColorDrawable(MyBadgeView.data);
        // The attribute points to another attribute
        if (MyBadgeView.type == 2)
            return resolveDrawable(paramContext, paramTheme, MyBadgeView.data);
        // This point is reached only for types other than colour or attribute reference, so
        // resourceId is the value the theme resolved to.
        int resourceId = MyBadgeView.resourceId;
        Drawable drawable = null;
        if (resourceId != 0) {
            Canvas canvas = a.n.a.h.b_2.a;
            try {
                drawable = e.b.d.a.a_2.b(paramContext, resourceId);
            } catch (Exception exception) {
                paramContext.getResources().getResourceName(resourceId);
                exception.getMessage();
            }
        }
        return drawable;
    }

    /**
     * getFloat reads data as raw float bits, so the result only makes sense for attributes that
     * resolve to a float value.
     */
    public static float resolveFloat(Context paramContext, int paramInt) {
        Resources.Theme theme = paramContext.getTheme();
        if (MyBadgeView == null)
            MyBadgeView = new TypedValue();
        theme.resolveAttribute(paramInt, MyBadgeView, true);
        return MyBadgeView.getFloat();
    }

    /**
     * The arguments are the context, the app id, the debug flag and the configuration. The module
     * c_4 is tagged 1004 and added to e1.a at most once. Work stops if e1.d is already set, or
     * after the singletons are built if info.C contains "bugly". Otherwise the method stores the
     * app id, version, channel and package, runs each module that passes the filter, and finally
     * hands a c$a task to the controller.
     */
    public static void initBugly(Context paramContext, String paramString, boolean paramBoolean, a.o.a.c.a_2 paramConfig) {
        boolean bool;
        Class<a.o.a.d.e1> lockClass = a.o.a.d.e1.class;
        a.o.a.d.d1 module = a.o.a.b_2.c_4;
        int i = 1004;
        module.a_5 = i;
        List<a.o.a.d.d1> modules = a.o.a.d.e1.a;
        synchronized (lockClass) {
            // The module is added before the repeat-call guard, so a second call still checks for
            // it, but the contains check prevents a duplicate entry.
            if (!a.o.a.d.e1.a.contains(module))
                a.o.a.d.e1.a.add(module);
        }
        synchronized (lockClass) {
            // e1.d is set before the remaining steps run, so even a first call that throws later
            // leaves every later call stopping here.
            if (a.o.a.d.e1.d) {
                a.o.a.d.l_2.h("[init] initial Multi-times, ignore this.");
                return;
            }
            a.o.a.d.e1.d = true;
            if (paramBoolean) {
                a.o.a.d.e1.b = true;
                a.o.a.d.l_2.a_5 = true;
                a.o.a.d.l_2.h("Bugly debug\u6a21\u5f0f\u5f00\u542f\uff0c\u8bf7\u5728\u53d1\u5e03\u65f6\u628aisDebug\u5173\u95ed\u3002 -- Running in debug model for 'isDebug' is enabled. Please disable it when you release.");
                a.o.a.d.l_2.i("--------------------------------------------------------------------------------------------");
                a.o.a.d.l_2.h("Bugly debug\u6a21\u5f0f\u5c06\u6709\u4ee5\u4e0b\u884c\u4e3a\u7279\u6027 -- The following list shows the behaviour of debug model: ");
                a.o.a.d.l_2.h("[1] \u8f93\u51fa\u8be6\u7ec6\u7684Bugly SDK\u7684Log -- More detailed log of Bugly SDK will be output to logcat;");
                a.o.a.d.l_2.h("[2] \u6bcf\u4e00\u6761Crash\u90fd\u4f1a\u88ab\u7acb\u5373\u4e0a\u62a5 -- Every crash caught by Bugly will be uploaded immediately.");
                a.o.a.d.l_2.h("[3] \u81ea\u5b9a\u4e49\u65e5\u5fd7\u5c06\u4f1a\u5728Logcat\u4e2d\u8f93\u51fa -- Custom log will be output to logcat.");
                a.o.a.d.l_2.i("--------------------------------------------------------------------------------------------");
                a.o.a.d.l_2.e("[init] Open debug mode of Bugly.");
            }
            a.o.a.d.l_2.c(" crash report start initializing...");
            a.o.a.d.l_2.e("[init] Bugly start initializing...");
            a.o.a.d.l_2.c("[init] Bugly complete version: v%s", new Object[] { "4.1.9.3" });
            // From here on every step uses the context returned by p_2.a, not the caller's.
            paramContext = a.o.a.d.p_2.a(paramContext);
            a.o.a.d.a_2 info = a.o.a.d.a_2.b(paramContext);
            info.r();
            a.o.a.d.o_2.a(paramContext);
            a.o.a.d.m1 instance;
            // The three singletons below are each created once, under their own class lock. Later
            // calls reuse them.
            synchronized (a.o.a.d.m1.class) {
                if (a.o.a.d.m1.a_5 == null)
                    a.o.a.d.m1.a_5 = new a.o.a.d.m1(paramContext, a.o.a.d.e1.a);
                instance = a.o.a.d.m1.a_5;
            }
            a.o.a.d.e1.c = instance;
            synchronized (a.o.a.d.i_2.class) {
                if (a.o.a.d.i_2.a_5 == null)
                    a.o.a.d.i_2.a_5 = new a.o.a.d.i_2(paramContext);
            }
            synchronized (a.o.a.d.c.class) {
                if (a.o.a.d.c.a_5 == null)
                    a.o.a.d.c.a_5 = new a.o.a.d.c(paramContext, a.o.a.d.e1.a);
            }
            a.o.a.d.k1 moduleFilter = a.o.a.d.k1.a(paramContext);
            List<String> list = info.C;
            // A null list counts as not containing "bugly", so initialization continues.
            if (list == null || !list.contains("bugly")) {
                bool = false;
            } else {
                bool = true;
            }
            if (bool)
                return;
            info.x = paramString;
            info.g("APP_ID", paramString);
            a.o.a.d.l_2.c("[param] Set APP ID:%s", new Object[] { paramString });
            paramString = paramConfig.d();
            if (!TextUtils.isEmpty(paramString)) {
                // The version, channel and package are each cut to their first 100 chars. For
                // example, a 130-char version keeps chars 0 to 99.
                if (paramString.length() > 100) {
                    String str = paramString.substring(0, 100);
                    a.o.a.d.l_2.h("appVersion %s length is over limit %d substring to %s", new Object[] { paramString, Integer.valueOf(100), str });
                    paramString = str;
                }
                info.v = paramString;
                a.o.a.d.l_2.c("[param] Set App version: %s", new Object[] { paramConfig.d() });
            }
            try {
                paramString = paramConfig.a();
                if (!TextUtils.isEmpty(paramString)) {
                    if (paramString.length() > 100) {
                        String str = paramString.substring(0, 100);
                        a.o.a.d.l_2.h("appChannel %s length is over limit %d substring to %s", new Object[] { paramString, Integer.valueOf(100), str });
                        paramString = str;
                    }
                    // The channel is passed to e1.c.k before it goes into info.y. An exception in
                    // this block skips info.y, and the trace is printed only when debug mode was
                    // switched on above.
                    a.o.a.d.e1.c.k(556, "app_channel", paramString.getBytes(), false);
                    info.y = paramString;
                }
                a.o.a.d.l_2.c("[param] Set App channel: %s", new Object[] { info.y });
            } catch (Exception exception) {
                if (a.o.a.d.e1.b)
                    exception.printStackTrace();
            }
            paramString = paramConfig.b();
            if (!TextUtils.isEmpty(paramString)) {
                if (paramString.length() > 100) {
                    String str = paramString.substring(0, 100);
                    a.o.a.d.l_2.h("appPackageName %s length is over limit %d substring to %s", new Object[] { paramString, Integer.valueOf(100), str });
                    paramString = str;
                }
                info.g = paramString;
                a.o.a.d.l_2.c("[param] Set App package: %s", new Object[] { paramConfig.b() });
            }
            paramConfig.f();
            paramConfig.g();
            // Of these configuration getters, only the result of l() is kept, in info.i.
            info.i = paramConfig.l();
            paramConfig.h();
            // o_2.a_5 is set before any module runs.
            a.o.a.d.o_2.a_5 = true;
            for (int index = 0; index < a.o.a.d.e1.a.size(); index++) {
                try {
                    // Each module whose a_5 passes moduleFilter.c gets b called with the context,
                    // the debug flag and the configuration. A module that throws does not stop the
                    // rest of the loop.
                    if (moduleFilter.c(a.o.a.d.e1.a.get(index).a_5))
                        a.o.a.d.e1.a.get(index).b(paramContext, paramBoolean, paramConfig);
                } catch (Throwable throwable) {
                    if (!a.o.a.d.l_2.d(throwable))
                        throwable.printStackTrace();
                }
            }
            a.o.a.d.h1.b(paramContext, paramConfig);
            paramConfig.c();
            a.o.a.d.c controller = a.o.a.d.c.a();
            controller.c.c(new a.o.a.d.c$a(controller), 0L);
            a.o.a.d.l_2.e("[init] Bugly initialization finished.");
        }
    }

    /**
     * Bit 0 of paramInt replaces paramLong with the default 200 ms. For example, paramInt 1 always
     * gives 200, and paramInt 0 keeps the caller's value. The delay and the block are handed to a
     * new a_2, which becomes the view's click listener.
     */
    public static void setClickListenerWithDelay(View paramView, long paramLong, b.v.b.l_2 paramFunction1, int paramInt) {
        long l1 = paramLong;
        if ((paramInt & 0x1) != 0)
            l1 = 200L;
        b.v.c.j_2.f(paramView, "$this$onClick");
        b.v.c.j_2.f(paramFunction1, "block");
        paramView.setOnClickListener(new a.n.a.d.a_2(l1, paramFunction1));
    }

    /**
     * Returns the number between the prefix and the first occurrence of the suffix, or -1 when the
     * name is null, the prefix or suffix does not match, or the number does not parse. "p123.log"
     * with "p" and ".log" gives 123, while "a.log5.log" gives an empty substring and so -1.
     */
    public static long parseTimestampFromName(String paramString1, String paramString2, String paramString3) {
        if (paramString1 == null) {
            a.o.a.d.l_2.h("File name is null.");
            return -1L;
        }
        try {
            if (paramString1.startsWith(paramString2)) {
                if (paramString1.endsWith(paramString3))
                    return Long.parseLong(paramString1.substring(paramString2.length(), paramString1.indexOf(paramString3)));
            }
        } catch (Throwable throwable) {
            a.o.a.d.l_2.d(throwable);
        }
        return -1L;
    }

    /**
     * Returns exactly three lines, each ending in "\n". If the stream ends first, it returns null
     * and the lines already read are consumed and lost.
     */
    public static String readThreeLines(BufferedReader paramBufferedReader) throws IOException {
        StringBuffer stringBuffer = new StringBuffer();
        for (byte b = 0; b < 3; b++) {
            String str = paramBufferedReader.readLine();
            if (str == null)
                return null;
            stringBuffer.append((new StringBuilder()).append(str).append("\n").toString());
        }
        return stringBuffer.toString();
    }

    /**
     * The arguments are the path, the text and a size limit. Blank text returns false without
     * touching the file. A missing file is created along with its parent directories. A file
     * already at the limit is opened without append, so it is emptied and the new text is written
     * from the start: with limit 1000 and a 1000-byte file, the old content is replaced.
     */
    public static boolean writeToFile(String paramString1, String paramString2, int paramInt) {
        a.o.a.d.l_2.g("rqdp{  sv sd start} %s", new Object[] { paramString1 });
        if (paramString2 == null || paramString2.trim().length() <= 0)
            return false;
        File file = new File(paramString1);
        try {
            if (!file.exists()) {
                if (file.getParentFile() != null)
                    file.getParentFile().mkdirs();
                file.createNewFile();
            }
            long l = paramInt;
            boolean bool;
            if (file.length() < l) {
                bool = true;
            } else {
                bool = false;
            }
            return writeFileLimited(file, paramString2, l, bool);
        } catch (Throwable throwable) {
            if (!a.o.a.d.l_2.d(throwable))
                throwable.printStackTrace();
            return false;
        }
    }

    /**
     * Reads lines until one fully matches a pattern, trying the patterns in argument order. It
     * returns the pattern and the line, or null at end of stream. Lines that do not match are
     * consumed.
     */
    public static Object[] readUntilMatch(BufferedReader paramBufferedReader, Pattern... paramVarArgs) throws IOException {
        while (true) {
            String str = paramBufferedReader.readLine();
            if (str == null)
                return null;
            int i = paramVarArgs.length;
            byte b = 0;
            while (b < i) {
                Pattern pattern = paramVarArgs[b];
                if (!pattern.matcher(str).matches()) {
                    b++;
                    continue;
                }
                return new Object[] { pattern, str };
            }
        }
    }

    /**
     * Collects lines up to the next whitespace-only line or the end of stream. The blank line is
     * consumed, and the result can be an empty string.
     */
    public static String readBlock(BufferedReader paramBufferedReader) throws IOException {
        StringBuffer stringBuffer = new StringBuffer();
        while (true) {
            String str = paramBufferedReader.readLine();
            if (str == null || str.trim().length() <= 0) {
                return stringBuffer.toString();
            }
            stringBuffer.append((new StringBuilder()).append(str).append("\n").toString());
        }
    }

    /**
     * Walks a thread-dump text file section by section. Each section header goes to paramc.b with
     * the pid, time and command-line name. Each thread header, with the next three lines and the
     * following block, goes to paramc.a. The end marker's pid goes to paramc.a(long). A false
     * return from either callback ends parsing. Any exception aborts parsing, and the reader is
     * always closed.
     */
    public static void parseTraceFile(String paramString, a.o.a.c.d.b.c paramc) {
        File file = new File(paramString);
        if (!file.exists())
            return;
        file.lastModified();
        file.length();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            // Section header: "----- pid <pid> at <date> <time> -----"
            Pattern pattern6 = Pattern.compile("-{5}\\spid\\s\\d+\\sat\\s\\d+-\\d+-\\d+\\s\\d{2}:\\d{2}:\\d{2}\\s-{5}");
            // End marker of a section, carrying the same pid as the section header.
            Pattern pattern4 = Pattern.compile("-{5}\\send\\s\\d+\\s-{5}");
            // Group 1 captures the first non-space token after "Cmd line:".
            Pattern pattern3 = Pattern.compile("Cmd\\sline:\\s(\\S+)");
            // Thread header: a quoted name, an optional "daemon", then prio and tid numbers.
            Pattern pattern5 = Pattern.compile("\".+\"\\s(daemon\\s){0,1}prio=\\d+\\stid=\\d+\\s.*");
            // Locale.US fixes how the date and time digits are parsed. The time is read in the
            // default time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            sections:
            while (true) {
                Object[] arrayOfObject2 = readUntilMatch(bufferedReader, pattern6);
                if (arrayOfObject2 == null)
                    break;
                Object[] arrayOfObject3 = readUntilMatch(bufferedReader, pattern3);
                if (arrayOfObject3 == null) {
                    a.o.a.d.l_2.h("Failed to find process name.");
                    break;
                }
                // For a header with pid 123, the tokens are "-----", "pid", "123", "at", the date
                // and the time. Index 2 gives the pid, and indexes 4 and 5 are joined to form the
                // timestamp.
                String[] arrayOfString1 = arrayOfObject2[1].toString().split("\\s");
                long l1 = Long.parseLong(arrayOfString1[2]);
                long l2 = simpleDateFormat.parse((new StringBuilder()).append(arrayOfString1[4]).append(" ").append(arrayOfString1[5]).toString()).getTime();
                Matcher matcher2 = pattern3.matcher(arrayOfObject3[1].toString());
                // find() must run before group(). It always succeeds here because readUntilMatch
                // already matched this line in full.
                matcher2.find();
                matcher2.group(1);
                if (!paramc.b(l1, l2, matcher2.group(1)))
                    break;
                Object[] arrayOfObject1;
                while (true) {
                    arrayOfObject1 = readUntilMatch(bufferedReader, pattern5, pattern4);
                    // At end of stream the outer loop restarts. Its next readUntilMatch also
                    // returns null, which then ends parsing.
                    if (arrayOfObject1 == null)
                        continue sections;
                    // Any result that is not a thread header is the end marker, which closes the
                    // section.
                    if (arrayOfObject1[0] != pattern5)
                        break;
                    String threadLine = arrayOfObject1[1].toString();
                    Matcher matcher = Pattern.compile("\".+\"").matcher(threadLine);
                    matcher.find();
                    String str = matcher.group();
                    // The greedy quoted match runs to the last quote on the line, and its outer
                    // quotes are then stripped.
                    String str1 = str.substring(1, str.length() - 1);
                    threadLine.contains("NATIVE");
                    matcher = Pattern.compile("tid=\\d+").matcher(threadLine);
                    matcher.find();
                    String str2 = matcher.group();
                    // The digits after "=" become the thread id: "tid=12" gives 12.
                    int i = Integer.parseInt(str2.substring(str2.indexOf("=") + 1));
                    String str3 = readThreeLines(bufferedReader);
                    String str4 = readBlock(bufferedReader);
                    paramc.a(str1, i, str3, str4);
                }
                if (!paramc.a(Long.parseLong(arrayOfObject1[1].toString().split("\\s")[2])))
                    break;
            }
        } catch (Exception exception) {
            if (!a.o.a.d.l_2.d(exception))
                exception.printStackTrace();
            // Prefixing "" turns a null message into the text "null".
            a.o.a.d.l_2.h("trace open fail:%s : %s", new Object[] { exception.getClass().getName(), (new StringBuilder()).append("").append(exception.getMessage()).toString() });
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException iOException) {
                    if (!a.o.a.d.l_2.d(iOException))
                        iOException.printStackTrace();
                }
            }
        }
    }
}
