/*
 * Runs one permission request per screen. onCreate resolves the function and permission list
 * through the getFunction and getPermissions hooks and fills the views. It then either answers at
 * once or asks the system for the missing permissions. onRequestPermissionsResult folds the
 * results into one flag, and answer closes the screen and reports to ICAPermissionRequest.
 * Subclasses can change the function, the list or what answer does.
 */
package com.galvilio.skipJoy.ui.permission;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.galvilio.skipJoy.R;
import com.galvilio.skipJoy.utils.permission.ICAPermissionControl;
import com.galvilio.skipJoy.utils.permission.ICAPermissionPartner;
import com.galvilio.skipJoy.utils.permission.ICAPermissionRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the system for the permissions of one function (extra "value", a FUNCTION_* key of
 * ICAPermissionControl), showing ICAPermissionPartner's icon, title and descriptions for it, and
 * answers ICAPermissionRequest with the outcome.
 */
public class ICAPermissionControlActivity extends AppCompatActivity {
    /**
     * Lets onRequestPermissionsResult ignore the results of other requests.
     */
    private static final int REQUEST_CODE = 1201;

    /**
     * Set once in onCreate and reported with the outcome by answer.
     */
    private String function;

    protected String getFunction() {
        return getIntent().getStringExtra("value");
    }

    protected String[] getPermissions(String function) {
        return ICAPermissionControl.getPermissionsByFunction(function);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        function = getFunction();
        // Without a function the screen closes, and ICAPermissionRequest is not called back.
        if (function == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_permission_control);
        ICAPermissionPartner partner = ICAPermissionPartner.getInstance();
        ((ImageView) findViewById(R.id.permission_icon)).setImageResource(partner.getResIcon(function));
        ((TextView) findViewById(R.id.permission_title)).setText(partner.getTitle(function));
        ((TextView) findViewById(R.id.permission_description)).setText(TextUtils.join("\n", partner.getListDescription(function)));
        List<String> needed = new ArrayList<>();
        for (String permission : getPermissions(function)) {
            // Marker entries and permissions already held are left out; for [A, B] with A held,
            // only B is requested.
            if (!ICAPermissionControl.FLAG_NO_NEED_PERMISSION.equals(permission)
                    && ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        // Nothing to ask for, so the outcome is reported without a system dialog.
        if (needed.isEmpty()) {
            answer(true);
        } else {
            ActivityCompat.requestPermissions(this, needed.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An empty result counts as a refusal. Otherwise every entry must be granted, so [granted,
        // denied] gives false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        answer(granted);
    }

    protected void answer(boolean granted) {
        // The screen is closed before the callback runs.
        finish();
        ICAPermissionRequest.getInstance().onRequestCallback(function, granted);
    }
}
