/*
 * Handles child taps in a code list. It takes the tapped entry from the list view's own adapter
 * and passes it to the activity's finishWithBean.
 */
package app.account.city.listener;

import android.view.View;
import android.widget.ExpandableListView;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.city.activity.AccountSdkMobilePhoneCodeActivity;
import com.renvozo.library.account.city.util.AccountSdkMobileCodeBean;

public final class CountryChildClickListener implements ExpandableListView.OnChildClickListener {
    public final AccountSdkMobilePhoneCodeActivity activity;

    public CountryChildClickListener(AccountSdkMobilePhoneCodeActivity accountSdkMobilePhoneCodeActivity) {
        this.activity = accountSdkMobilePhoneCodeActivity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long j) {
        AccountSdkMobilePhoneCodeActivity activity = this.activity;
        // Rapid repeat taps are consumed by returning true, so only one entry gets chosen.
        if (BaseAccountSdkActivity.isFastClick()) {
            return true;
        }
        // The entry is read from the view's adapter, and codeAdapter only has to be non-null.
        // Returning false lets the list handle the tap itself when no entry was picked.
        if (activity.codeAdapter != null) {
            AccountSdkMobileCodeBean child = (AccountSdkMobileCodeBean) expandableListView.getExpandableListAdapter().getChild(groupPosition, childPosition);
            if (child != null) {
                activity.finishWithBean(child);
                return true;
            }
        }
        return false;
    }
}
