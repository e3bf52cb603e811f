package com.galvilio.skipJoy.ui.permission;

import android.os.Build;

import com.galvilio.skipJoy.utils.permission.ICAPermissionControl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for what a Bluetooth connection to a device needs: location and, from Android 12 on, the
 * nearby-devices permissions; answers ICAPermissionRequest under FUNCTION_CONNECT.
 */
public class ICAPermissionConnectConditionActivity extends ICAPermissionControlActivity {

    @Override
    protected String getFunction() {
        return ICAPermissionControl.FUNCTION_CONNECT;
    }

    @Override
    protected String[] getPermissions(String function) {
        List<String> permissions = new ArrayList<>(Arrays.asList(ICAPermissionControl.getPermissionLocation()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions.addAll(Arrays.asList(ICAPermissionControl.getPermissionNearby()));
        }
        return permissions.toArray(new String[0]);
    }
}
