package app.profile.edit;

import com.blankj.utilcode.util.KeyboardUtils;
import com.renvozo.groupdating.ui.profile.edit.FillUserInfoActivity;

/**
 * Holds the fill-in activity for the callback interface it implements: the submit button follows
 * the soft keyboard.
 */
public final class FillUserInfoHolder implements KeyboardUtils.OnSoftInputChangedListener {
    public final FillUserInfoActivity activity;

    public FillUserInfoHolder(FillUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSoftInputChanged(int height) {
        activity.getBinding().tvSubmit.setTranslationY(-height);
    }
}
