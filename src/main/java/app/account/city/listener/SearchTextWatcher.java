/*
 * Filters the activity's static list of all codes as the search text changes, and fills the
 * activity's search groups, letter list and search adapter. Empty text shows the full list and the
 * hint again. Any other text hides the full list, shows the result list and rebuilds the results
 * from scratch on each change. The activity's views and collections must exist before the first
 * text change arrives.
 */
package app.account.city.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.account.city.data.PinyinConverter;

import com.renvozo.library.account.city.activity.AccountSdkMobilePhoneCodeActivity;
import com.renvozo.library.account.city.util.AccountSdkMobileCodeBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class SearchTextWatcher implements TextWatcher {
    public final AccountSdkMobilePhoneCodeActivity activity;

    public SearchTextWatcher(AccountSdkMobilePhoneCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Empty text returns early, so the last search groups stay in place but hidden.
        if (TextUtils.isEmpty(charSequence)) {
            activity.searchHint.setVisibility(View.VISIBLE);

            activity.clearButton.setVisibility(View.GONE);

            activity.codeList.setVisibility(View.VISIBLE);

            activity.searchResultList.setVisibility(View.GONE);

            activity.emptySearchView.setVisibility(View.GONE);
            return;
        }
        activity.searchHint.setVisibility(View.GONE);

        activity.codeList.setVisibility(View.GONE);

        activity.searchResultList.setVisibility(View.VISIBLE);

        activity.clearButton.setVisibility(View.VISIBLE);


        AccountSdkMobilePhoneCodeActivity activity = this.activity;
        String charStr = charSequence.toString();
        // Both result structures are cleared first, so each keystroke starts fresh instead of
        // adding to the previous results.
        activity.searchGroups.clear();
        activity.searchLetters.clear();
        Iterator<AccountSdkMobileCodeBean> it = AccountSdkMobilePhoneCodeActivity.allCodes.iterator();
        while (it.hasNext()) {
            AccountSdkMobileCodeBean next = it.next();
            // An entry matches if its name contains the text, its pinyin starts with it, or its
            // code contains it. All three tests are case-sensitive; for example, "86" matches any
            // code containing 86.
            if (next.getName().contains(charStr) || PinyinConverter.toPinyin(next.getName()).startsWith(charStr) || next.getCode().contains(charStr)) {
                // Entries are grouped by sort letter in allCodes order, and a letter joins
                // searchLetters once, on its first match.
                ArrayList<AccountSdkMobileCodeBean> arrayList = activity.searchGroups.get(next.getSortLetters());
                if (arrayList == null) {
                    ArrayList<AccountSdkMobileCodeBean> arrayList2 = new ArrayList<>();
                    arrayList2.add(next);
                    activity.searchGroups.put(next.getSortLetters(), arrayList2);
                } else {
                    arrayList.add(next);
                }
                if (!activity.searchLetters.contains(next.getSortLetters())) {
                    activity.searchLetters.add(next.getSortLetters());
                }
            }
        }
        // Sorting with the activity's sorter puts "@" groups first and "#" groups last.
        Collections.sort(activity.searchLetters, activity.sorter);
        // Every group is expanded, so results always appear open.
        for (int groupIndex = 0; groupIndex < activity.searchAdapter.getGroupCount(); groupIndex++) {
            activity.searchResultList.expandGroup(groupIndex);
        }
        activity.searchAdapter.notifyDataSetChanged();
        // The empty view shows only when no entry matched.
        if (activity.searchGroups.size() > 0) {
            activity.emptySearchView.setVisibility(View.GONE);
        } else {
            activity.emptySearchView.setVisibility(View.VISIBLE);
        }
        // Scrolling by zero stops any running fling, then setSelection(0) jumps to the top of the
        // new results.
        activity.searchResultList.smoothScrollBy(0, 0);
        activity.searchResultList.setSelection(0);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
