/*
 * Builds a progress dialog from the library's style and layout, without showing it. The text line
 * shows only when text is given.
 */
package ui.feedback;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renvozo.libmtsns.R;

public class ProgressDialogHelper {

    public static Dialog createProgressDialog(Context context, String progressText, boolean isCancelable) {
        Dialog dialog = new Dialog(context, R.style.sns_progressdialog); // Custom style dialog
        dialog.setCancelable(isCancelable);
        dialog.setContentView(R.layout.lib_sns_progress_dialog);

        TextView progressTextView = (TextView) dialog.findViewById(R.id.txt_progress);
        if (progressText != null) {
            progressTextView.setText(progressText);
            progressTextView.setVisibility(View.VISIBLE);
        } else {
            // With null text the text view is GONE, so it takes up no space in the layout.
            progressTextView.setVisibility(View.GONE);
        }
        // A touch outside never dismisses the dialog. isCancelable controls only whether the back
        // key can cancel it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
