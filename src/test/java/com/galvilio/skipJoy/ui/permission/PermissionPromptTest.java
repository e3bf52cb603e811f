package com.galvilio.skipJoy.ui.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.galvilio.skipJoy.AppTestBase;
import com.galvilio.skipJoy.ui.feedback.FeedBackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** The permission prompt for a function not yet granted: its texts, then the caller's answer once the system grants. */
public class PermissionPromptTest extends AppTestBase {

    @Test
    public void thePromptShowsTheAlbumTextsAndTheGrantOpensThePicker() throws Exception {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        feedback.onItemClick(null, null, 0);
        Intent asked = shadowOf(feedback).getNextStartedActivity();
        assertEquals(ICAPermissionControlActivity.class.getName(), asked.getComponent().getClassName());

        ICAPermissionControlActivity prompt = Robolectric.buildActivity(ICAPermissionControlActivity.class, asked).setup().get();
        String text = screenText(prompt);
        assertTrue(text, text.contains("[Photo access]")
                && text.contains("[The app reads your photos so you can pick a profile or feedback picture.\nOnly the photos you pick are used.]"));
        // Only the system's permission dialog has been asked for; the picker waits for the grant.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(feedback).getNextStartedActivityForResult().intent.getAction());

        ShadowActivity.PermissionsRequest request = shadowOf(prompt).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        prompt.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertTrue(prompt.isFinishing());
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(feedback).getNextStartedActivityForResult().intent.getAction());
    }
}
