/*
 * Maps a feature key such as camera, album or nearby devices to the Android runtime permissions it
 * needs on the running SDK level, and checks whether all of them are granted.
 * getPermissionsByFunction dispatches to one builder per key, and checkPermission walks the
 * returned array through ContextCompat. Where a feature needs nothing on the running SDK, the
 * builder returns the FLAG_NO_NEED_PERMISSION marker instead of a real permission, and
 * checkPermission skips that marker.
 */
package com.galvilio.skipJoy.utils.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.io.Serializable;

public class ICAPermissionControl implements Serializable {
    /**
     * description:
     * 1.相机
     * 2.录音
     * 3.位置信息
     * 4.相册
     * 5.保存到相册
     */
    public static final String FUNCTION_CAMERA = "FUNCTION_CAMERA";
    public static final String FUNCTION_RECORD_AUDIO = "FUNCTION_RECORD_AUDIO";
    public static final String FUNCTION_LOCATION = "FUNCTION_LOCATION";
    public static final String FUNCTION_ALBUM = "FUNCTION_ALBUM";
    public static final String FUNCTION_SAVE_FILE = "FUNCTION_SAVE_FILE";
    public static final String FUNCTION_NEARBY = "FUNCTION_NEARBY";
    /**
     * description:无需权限
     */
    public static final String FLAG_NO_NEED_PERMISSION = "FLAG_NO_NEED_PERMISSION";
    /**
     * description:ic蓝牙连接所需权限
     */
    public static final String FUNCTION_CONNECT = "FUNCTION_CONNECT";

    // 检测当前Activity是否有对应权限
    public static boolean checkPermission(Context context, String function) {
        String[] permission = getPermissionsByFunction(function);
        if (permission != null) {
            // The marker is skipped rather than passed to ContextCompat, since it names no real
            // permission. Returns false at the first permission not granted, so location needs
            // both fine and coarse granted.
            for (String item : permission) {
                if (!FLAG_NO_NEED_PERMISSION.equals(item) &&
                        ContextCompat.checkSelfPermission(context, item) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        // Reached when every entry is granted or is the marker, and also for a key with no case in
        // getPermissionsByFunction, such as FUNCTION_CONNECT, whose array is empty.
        return true;
    }
    public static String[] getPermissionAlbum() {
        // S_V2 is API 32, so API 33 and up asks only for READ_MEDIA_IMAGES, while API 32 and below
        // asks for both external storage permissions.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            return new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES
            };
        } else {
            return new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
    }
    public static String[] getPermissionCamera() {
        return new String[]{
                Manifest.permission.CAMERA,
        };
    }
    public static String[] getPermissionLocation() {
        return new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
    }
    public static String[] getPermissionNearby() {
        // Below API 31 only the marker is returned, so checkPermission reports true without any
        // runtime check.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return new String[]{
                    FLAG_NO_NEED_PERMISSION
            };
        }
        return new String[]{
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN
        };
    }
    public static String[] getPermissionRecordAudio() {
        return new String[]{
                Manifest.permission.RECORD_AUDIO
        };
    }
    public static String[] getPermissionSaveFile() {
        String[] permission;
        // Example: on API 29 the array holds WRITE_EXTERNAL_STORAGE; on API 30 it holds only the
        // marker, so checkPermission returns true.
        if (android.os.Build.VERSION.SDK_INT <= 29) {
            permission = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        } else {
            permission = new String[]{
                    FLAG_NO_NEED_PERMISSION
            };
        }
        return permission;

    }
    public static String[] getPermissionsByFunction(String function) {
        // Starts empty so an unmatched key returns a zero-length array, never null. A null
        // function makes the String switch throw NullPointerException.
        String[] permission = new String[]{};

        switch (function) {
            case FUNCTION_ALBUM: {
                permission = getPermissionAlbum();
                break;
            }
            case FUNCTION_CAMERA: {
                permission = getPermissionCamera();
                break;
            }
            case FUNCTION_LOCATION: {
                permission = getPermissionLocation();
                break;
            }
            case FUNCTION_NEARBY: {
                permission = getPermissionNearby();
                break;
            }
            case FUNCTION_RECORD_AUDIO: {
                permission = getPermissionRecordAudio();
                break;
            }
            case FUNCTION_SAVE_FILE: {
                permission = getPermissionSaveFile();
                break;
            }
            default: {
                break;
            }
        }

        return permission;
    }

}
