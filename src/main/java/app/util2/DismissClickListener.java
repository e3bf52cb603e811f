/*
 * Dialog button listener that only dismisses the clicked dialog, skipping a null one; the
 * constructor's host argument is ignored.
 */
package app.util2;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener(DialogHost host) {}

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        if (paramDialogInterface != null)
            paramDialogInterface.dismiss();
    }
}
