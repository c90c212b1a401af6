package app.profile.edit;

import com.renvozo.groupdating.ui.profile.edit.FillUserInfoActivity;

/**
 * Holds the fill-in activity for the callback interface it implements.
 */
public final class FillUserInfoHolder implements i.g.a.a.n_2.a {
    public final FillUserInfoActivity activity;

    public FillUserInfoHolder(FillUserInfoActivity activity) {
        this.activity = activity;
    }
}
