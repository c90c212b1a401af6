/*
 * Shows the user's first picture in the verification dialog's image view whenever user data
 * arrives. A null user or an empty picture list leaves the view untouched.
 */
package app.ui.profile.dialog;

import com.blankj.utilcode.util.CollectionUtils;

import android.content.Context;

import androidx.lifecycle.Observer;

import app.download.permission.AvatarImageLoader;

import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.ui.profile.VerifyImageDialog;

import java.util.List;

public final class VerifyImageObserver implements Observer {

    public final VerifyImageDialog dialog;

    public VerifyImageObserver(VerifyImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onChanged(final Object value) {
        VerifyImageDialog dialog = this.dialog;
        UserBean user = (UserBean) value;
        String url = null;
        // The user is null-checked inline because the emission may be null.
        // CollectionUtils.isEmpty treats a null list as empty.
        if (!CollectionUtils.isEmpty(user == null ? null : user.getPic())) {
            AvatarImageLoader loader = AvatarImageLoader.INSTANCE;
            Context context = dialog.requireContext();
            if (user != null) {
                List<String> pic = user.getPic();
                if (pic != null) {
                    // Only the first picture is loaded. For example, pic ["a", "b"] loads "a".
                    url = pic.get(0);
                }
            }
            // mask 8: the fourth argument uses its default value
            loader.loadAvatarDefault(context, url, dialog.getBinding().imageView, null);
        }
    }
}
