/*
 * Provides one stateless group click handler shared through INSTANCE. It reads the activity's
 * static sortLetters, but its result never depends on that list or on the tapped group.
 */
package app.account.city.listener;

import android.view.View;
import android.widget.ExpandableListView;

import com.renvozo.library.account.city.activity.AccountSdkMobilePhoneCodeActivity;

import java.util.ArrayList;

public final class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    public static final GroupClickBlocker INSTANCE = new GroupClickBlocker();

    @Override
    public final boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long j) {
        ArrayList<String> letters = AccountSdkMobilePhoneCodeActivity.sortLetters;
        // Consume the click so groups cannot be collapsed
        return true;
    }
}
