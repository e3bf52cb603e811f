package cn.galvilio.icdevicemanager.common;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ICCommon {

    public static double ceil(double value) {
        return Math.ceil(value);
    }

    /**
     * Kilograms in pounds, rounded to precision decimals.
     */
    public static double kg2lb(double kg, int precision) {
        return new java.math.BigDecimal(kg * 2.2046226).setScale(precision, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * The body-fat algorithm a scale names by its code; unknown codes give the default.
     */
    public static ICConstant.ICBFAType getBFAType(int value) {
        ICConstant.ICBFAType type = ICConstant.ICBFAType.valueOf(value);
        return type == null ? getDefaultBFAType() : type;
    }

    public static ICConstant.ICBFAType getDefaultBFAType() {
        return ICConstant.ICBFAType.ICBFATypeWLA08;
    }

    /**
     * Seconds since the epoch.
     */
    public static long getTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    public static String convertDictToString(Map map) {
        return String.valueOf(map);
    }

    public static String convertArrayToString(List list) {
        return String.valueOf(list);
    }

    /**
     * "AABBCCDDEEFF" becomes "AA:BB:CC:DD:EE:FF".
     */
    public static String prettyMacAddr(String mac) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mac.length(); i += 2) {
            if (i > 0) {
                builder.append(':');
            }
            builder.append(mac, i, Math.min(i + 2, mac.length()));
        }
        return builder.toString().toUpperCase();
    }

    public static String byte2hex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    public static void mkdirs(String path) {
        new File(path).mkdirs();
    }

    public static void delete(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child.getPath());
            }
        }
        file.delete();
    }

    public static boolean unzip(String zipPath, String dir) {
        try (ZipFile zip = new ZipFile(zipPath)) {
            String root = new File(dir).getCanonicalPath() + File.separator;
            for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                File out = new File(dir, entry.getName());
                if (!(out.getCanonicalPath() + File.separator).startsWith(root)) {
                    throw new IOException("Entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); FileOutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
