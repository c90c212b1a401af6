/*
 * Opens the buyer selector from HangoutEditFragment. It builds a SelectorActivity.Input from the
 * buyer label, the display texts of buyer codes 0 to 3 and the view model's current buyer, then
 * launches selectorLauncher with it.
 */
package app.hangout.edit;

import android.content.res.Resources;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import com.renvozo.groupdating.model.bean.Buyer;
import com.renvozo.groupdating.ui.hangout.edit.HangoutEditFragment;
import com.renvozo.groupdating.ui.selector.SelectorActivity;
import com.renvozo.manhattan.R;

import n.t.b.Intrinsics;

public final class HangoutBuyerClickListener implements View.OnClickListener {
    public final HangoutEditFragment fragment;

    public HangoutBuyerClickListener(HangoutEditFragment hangoutEditFragment) {
        this.fragment = hangoutEditFragment;
    }

    @Override
    public final void onClick(View view) {
        HangoutEditFragment hangoutEditFragment = this.fragment;
        int i = HangoutEditFragment.DEFAULT_INDEX;
        Intrinsics.e(hangoutEditFragment, "this$0");
        ActivityResultLauncher<SelectorActivity.Input> selectorLauncher = hangoutEditFragment.selectorLauncher;
        String string = hangoutEditFragment.getResources().getString(R.string.hangout_label_buyer);
        Intrinsics.d(string, "resources.getString(R.string.hangout_label_buyer)");
        Buyer.Companion companion = Buyer.Companion;
        Resources resources = hangoutEditFragment.getResources();
        Intrinsics.d(resources, "resources");
        // Option positions equal buyer codes, so an index chosen in the selector matches a buyer
        // code; for example, the third entry is code 2.
        String[] options = new String[]{companion.getText(0, resources), companion.getText(1, resources), companion.getText(2, resources), companion.getText(3, resources)};
        Integer buyer = hangoutEditFragment.getViewModel().buyer.getValue();
        // -1 when no buyer option is selected yet
        int selected = buyer == null ? -1 : buyer.intValue();
        selectorLauncher.launch(new SelectorActivity.Input(string, options, selected));
    }
}
