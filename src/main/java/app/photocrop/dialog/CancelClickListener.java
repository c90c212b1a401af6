/*
 * Dismisses the given CropDialog on click; the builder argument is accepted but not stored.
 */
package app.photocrop.dialog;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {

    public final CropDialog dialog;

    public CancelClickListener(CropDialog.Builder b, CropDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
