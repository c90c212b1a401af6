/*
 * Shows each new match balance value in the main screen's badge text view.
 */
package app.team.callback;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.renvozo.groupdating.ui.home.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MatchBalanceBadgeObserver implements Observer {
    public final MainActivity activity;

    public MatchBalanceBadgeObserver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        MainActivity mainActivity = this.activity;
        Integer num = (Integer) obj;
        MainActivity.Companion launcher = MainActivity.Companion;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        TextView textView = mainActivity.getBinding().tvMatchBalanceBadge;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.tvMatchBalanceBadge");
        // A null value fails this check and throws before it is displayed.
        Intrinsics.checkNotNullExpressionValue(num, "it");
        int intValue = num.intValue();
        // Unlike the unread badge, this one is made visible for every value, including zero or a
        // negative number; a value of 0 displays the text "0".
        textView.setVisibility(View.VISIBLE);
        textView.setText(String.valueOf(intValue));
    }
}
