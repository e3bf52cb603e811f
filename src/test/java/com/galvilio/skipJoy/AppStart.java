package com.galvilio.skipJoy;

import android.app.Activity;
import android.app.Dialog;

import com.galvilio.skipJoy.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app from its launcher with the backend stand-in up, as a user would, and prints what
 * each screen shows. Run with: mvn -B test -Dtest=AppStart (the README's start command).
 */
public class AppStart extends AppTestBase {

    @Override
    protected void show(String step, Activity activity) {
        System.out.println("== " + step + ": " + activity.getClass().getSimpleName());
        System.out.println("   " + screenText(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog: " + screenText(dialog.getWindow().getDecorView()));
        }
    }

    @Test
    public void start() throws Exception {
        MainActivity main = newUser("demo@example.com");
        main.findViewById(R.id.nav_profile).performClick();
        waitFor(() -> true);
        show("mine tab", main);
    }
}
