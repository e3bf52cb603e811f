/*
 * Supplies the title, description lines and icon shown when asking for a feature's permission,
 * keyed by the same function constants as ICAPermissionControl. One shared instance builds three
 * lookup maps of resource ids on first use, and each getter resolves the stored ids, turning
 * string ids into text through StringUtil. Keys without an entry, FUNCTION_CONNECT among them,
 * give an empty or zero result rather than null.
 */
package com.galvilio.skipJoy.utils.permission;

import com.galvilio.skipJoy.R;
import com.galvilio.skipJoy.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ICAPermissionPartner implements Serializable {
    private static final String TAG = "ICAPermissionPartner";

    private static ICAPermissionPartner INSTANCE = null;
    private final static Integer ___lock = 1;

    /**
     * The null check and the creation both run inside one lock on ___lock, so two threads cannot
     * each build an instance.
     */
    public static ICAPermissionPartner getInstance() {
        synchronized (___lock) {
            if (INSTANCE == null) {
                INSTANCE = new ICAPermissionPartner();
            }
        }

        return INSTANCE;
    }

    /**
     * Function key to the string resource id of its title; filled by initRes.
     */
    private HashMap<String, Integer> mapResTitle = new HashMap<>();
    /**
     * Function key to an ordered array of string resource ids, one per description line; camera
     * and album have two lines, the others one.
     */
    private HashMap<String, Integer[]> mapResDescriptions = new HashMap<>();
    private HashMap<String, Integer> mapResIcon = new HashMap<>();

    /**
     * Each map is filled only while it is empty, so the getters can call this every time and the
     * work is done once per map.
     */
    private void initRes() {
        if (mapResTitle.size() == 0) {
            // set map res title
            mapResTitle.put(ICAPermissionControl.FUNCTION_CAMERA, R.string.permission_get_camera_title);
            mapResTitle.put(ICAPermissionControl.FUNCTION_ALBUM, R.string.permission_get_storage_title);
            mapResTitle.put(ICAPermissionControl.FUNCTION_SAVE_FILE, R.string.permission_get_save_title);
            mapResTitle.put(ICAPermissionControl.FUNCTION_RECORD_AUDIO, R.string.permission_get_record_audio_title);
            mapResTitle.put(ICAPermissionControl.FUNCTION_LOCATION, R.string.permission_get_location_title);
            mapResTitle.put(ICAPermissionControl.FUNCTION_NEARBY, R.string.permission_get_nearby_title);
        }

        if (mapResDescriptions.size() == 0) {
            // set map res description
            mapResDescriptions.put(ICAPermissionControl.FUNCTION_CAMERA, new Integer[]{
                    R.string.permission_get_camera_description_2,
                    R.string.permission_get_camera_description_3
            });
            mapResDescriptions.put(ICAPermissionControl.FUNCTION_ALBUM, new Integer[]{
                    R.string.permission_get_storage_description_1,
                    R.string.permission_get_storage_description_2
            });
            mapResDescriptions.put(ICAPermissionControl.FUNCTION_SAVE_FILE, new Integer[]{
                    R.string.permission_get_save_description_1
            });
            mapResDescriptions.put(ICAPermissionControl.FUNCTION_RECORD_AUDIO, new Integer[]{
                    R.string.permission_get_record_audio_description_1
            });
            mapResDescriptions.put(ICAPermissionControl.FUNCTION_LOCATION, new Integer[]{
                    R.string.permission_get_location_description_1
            });
            mapResDescriptions.put(ICAPermissionControl.FUNCTION_NEARBY, new Integer[]{
                    R.string.permission_get_nearby_description_1
            });
        }

        if (mapResIcon.size() == 0) {
            // set map res icon
            mapResIcon.put(ICAPermissionControl.FUNCTION_CAMERA, R.mipmap.icon_permission_camera);
            mapResIcon.put(ICAPermissionControl.FUNCTION_ALBUM, R.mipmap.icon_permission_storage);
            mapResIcon.put(ICAPermissionControl.FUNCTION_SAVE_FILE, R.mipmap.icon_permission_storage);
            mapResIcon.put(ICAPermissionControl.FUNCTION_RECORD_AUDIO, R.mipmap.icon_permission_record_audio);
            mapResIcon.put(ICAPermissionControl.FUNCTION_LOCATION, R.mipmap.icon_permission_location);
            mapResIcon.put(ICAPermissionControl.FUNCTION_NEARBY, R.mipmap.icon_permission_nearby);
        }
    }

    /**
     * Returns 0 when the key has no icon entry, including a null key, since HashMap.get returns
     * null for either.
     */
    public int getResIcon(String function) {
        initRes();

        Integer res = mapResIcon.get(function);

        if (res != null) {
            return res;
        } else {
            return 0;
        }
    }

    /**
     * Builds a fresh list on each call, in array order; null ids are skipped and an unknown key
     * gives an empty list.
     */
    public List<String> getListDescription(String function) {
        initRes();

        List<String> listDescription = new ArrayList<>();
        Integer[] allRes = mapResDescriptions.get(function);

        if (allRes != null) {
            for (Integer item : allRes) {
                if (item != null) {
                    listDescription.add(StringUtil.INSTANCE.getDisString(item));
                }
            }
        }

        return listDescription;
    }

    public String getTitle(String function) {
        initRes();

        Integer res = mapResTitle.get(function);

        if (res != null) {
            return StringUtil.INSTANCE.getDisString(res);
        } else {
            // Unknown keys give an empty title rather than null, so callers can display the result
            // directly.
            return "";
        }
    }

}
