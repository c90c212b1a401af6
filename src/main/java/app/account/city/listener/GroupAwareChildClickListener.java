/*
 * Handles child taps by looking up the entry in the activity's codeAdapter by group and child
 * position, and passing it to finishWithBean.
 */
package app.account.city.listener;

import android.view.View;
import android.widget.ExpandableListView;

import com.renvozo.library.account.activity.BaseAccountSdkActivity;
import com.renvozo.library.account.city.activity.AccountSdkMobilePhoneCodeActivity;
import com.renvozo.library.account.city.util.AccountSdkMobileCodeBean;

public final class GroupAwareChildClickListener implements ExpandableListView.OnChildClickListener {
    public final AccountSdkMobilePhoneCodeActivity activity;

    public GroupAwareChildClickListener(AccountSdkMobilePhoneCodeActivity accountSdkMobilePhoneCodeActivity) {
        this.activity = accountSdkMobilePhoneCodeActivity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i2, long j) {
        AccountSdkMobilePhoneCodeActivity activity = this.activity;
        // Rapid repeat taps are consumed with true, so only one entry gets chosen.
        if (BaseAccountSdkActivity.isFastClick()) {
            return true;
        }
        AccountSdkMobilePhoneCodeActivity.CodeListAdapter adapter = activity.codeAdapter;
        if (adapter != null) {
            // Unlike CountryChildClickListener, the entry comes from codeAdapter itself rather
            // than the view's adapter. Returning false leaves the tap to the list when no entry is
            // found.
            AccountSdkMobileCodeBean child = (AccountSdkMobileCodeBean) adapter.getChild(i, i2);
            if (child != null) {
                activity.finishWithBean(child);
                return true;
            }
        }
        return false;
    }
}
