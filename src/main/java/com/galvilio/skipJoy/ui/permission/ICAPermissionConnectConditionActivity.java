/*
 * Extends the single-function permission screen for connecting to a device. The base onCreate
 * calls the overridden getFunction and getPermissions, so the fixed function and the combined list
 * are used there. This onCreate then replaces title and description with those of every function
 * listed. answer adds steps after a grant: a Bluetooth-enable request whose result comes back
 * through onActivityResult into answer, or a hand-off to GpsHelpActivity.
 */
package com.galvilio.skipJoy.ui.permission;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.galvilio.skipJoy.R;
import com.galvilio.skipJoy.ui.GpsHelpActivity;
import com.galvilio.skipJoy.utils.BlueToothUtil;
import com.galvilio.skipJoy.utils.permission.ICAPermissionControl;
import com.galvilio.skipJoy.utils.permission.ICAPermissionPartner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for what a Bluetooth connection to a device needs: location and, from Android 12 on, the
 * nearby-devices permissions, then Bluetooth on and, where a scan needs it, the location service
 * on (GpsHelpActivity, which goes on to the scan); answers ICAPermissionRequest under
 * FUNCTION_CONNECT.
 */
public class ICAPermissionConnectConditionActivity extends ICAPermissionControlActivity {
    /**
     * Tells the Bluetooth-enable result apart in onActivityResult.
     */
    private static final int REQUEST_ENABLE_BLUETOOTH = 999;

    /**
     * Used only for the texts; the permissions actually requested come from getPermissions. Below
     * Android 12 the list is location alone.
     */
    private static List<String> functions() {
        List<String> functions = new ArrayList<>(Arrays.asList(ICAPermissionControl.FUNCTION_LOCATION));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            functions.add(ICAPermissionControl.FUNCTION_NEARBY);
        }
        return functions;
    }

    @Override
    protected String getFunction() {
        return ICAPermissionControl.FUNCTION_CONNECT;
    }

    @Override
    protected String[] getPermissions(String function) {
        // The function argument is ignored. On Android 12 and later the array is the location
        // permissions followed by the nearby ones.
        List<String> permissions = new ArrayList<>(Arrays.asList(ICAPermissionControl.getPermissionLocation()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions.addAll(Arrays.asList(ICAPermissionControl.getPermissionNearby()));
        }
        return permissions.toArray(new String[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate may already have answered and finished when everything was granted; the
        // texts are set either way.
        ICAPermissionPartner partner = ICAPermissionPartner.getInstance();
        List<String> titles = new ArrayList<>();
        List<String> descriptions = new ArrayList<>();
        for (String function : functions()) {
            titles.add(partner.getTitle(function));
            descriptions.addAll(partner.getListDescription(function));
        }
        ((TextView) findViewById(R.id.permission_title)).setText(TextUtils.join("\n", titles));
        ((TextView) findViewById(R.id.permission_description)).setText(TextUtils.join("\n", descriptions));
    }

    @Override
    protected void answer(boolean granted) {
        // answer runs again with the enable result. After Bluetooth is turned on, the
        // location-service check below still follows, and a refusal reaches the last branch as
        // false.
        if (granted && !BlueToothUtil.INSTANCE.isBlueToothOpen(this)) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLUETOOTH);
        } else if (granted && BlueToothUtil.INSTANCE.needToOpenGps(false) && !BlueToothUtil.INSTANCE.isGpsOpen(this)) {
            // The request is answered false at once while GpsHelpActivity is opened.
            startActivity(new Intent(this, GpsHelpActivity.class).putExtra("isGps", true));
            super.answer(false);
        } else {
            super.answer(granted);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left to the base class.
        if (requestCode == REQUEST_ENABLE_BLUETOOTH) {
            answer(resultCode == RESULT_OK);
        }
    }
}
