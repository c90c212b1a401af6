/*
 * Shows the unread message count in the main screen's message badge, hiding the badge when the
 * count is not positive.
 */
package app.team.callback;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.renvozo.groupdating.ui.home.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class UnreadCountObserver implements Observer {
    public final MainActivity activity;

    public UnreadCountObserver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        MainActivity mainActivity = this.activity;
        Integer num = (Integer) obj;
        MainActivity.Companion launcher = MainActivity.Companion;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        TextView textView = mainActivity.getBinding().tvMessageCountBadge;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.tvMessageCountBadge");
        // A null count fails this check and throws before the badge is updated.
        Intrinsics.checkNotNullExpressionValue(num, "it");
        int intValue = num.intValue();
        // No unread messages: hide the badge.
        if (intValue <= 0) {
            // The hidden badge takes no layout space.
            textView.setVisibility(View.GONE);
            // Returning here leaves the old number in the hidden view; it is only replaced by the
            // next positive count.
            return;
        }
        textView.setVisibility(View.VISIBLE);
        // The number is shown in full with no cap, so 120 displays "120".
        textView.setText(String.valueOf(intValue));
    }
}
