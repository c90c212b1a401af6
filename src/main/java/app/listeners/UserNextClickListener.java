/*
 * Handles a tap on a user card's arrow control by asking the adapter to show that user's picture
 * one position before the current show index. It captures the adapter, the row holder, both arrow
 * views and the user, and passes them back to UserCardAdapter.showPicture. The adapter draws into
 * the row's iv_image and updates the arrows.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvozo.groupdating.adapter.UserCardAdapter;
import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.manhattan.R;

import n.t.b.o_2;

public final class UserNextClickListener implements View.OnClickListener {
    public final UserCardAdapter adapter;
    public final View flNext;
    public final View flPre;
    public final UserBean item;
    public final BaseViewHolder $holder;

    public UserNextClickListener(UserCardAdapter userCardAdapter, BaseViewHolder baseViewHolder, View flPre, View flNext, UserBean userBean) {
        this.adapter = userCardAdapter;
        this.$holder = baseViewHolder;
        this.flPre = flPre;
        this.flNext = flNext;
        this.item = userBean;
    }

    @Override
    public final void onClick(View view) {
        UserCardAdapter userCardAdapter = this.adapter;
        BaseViewHolder baseViewHolder = this.$holder;
        View flPre = this.flPre;
        View flNext = this.flNext;
        UserBean userBean = this.item;
        int defaultViewType = UserCardAdapter.DEFAULT_VIEW_TYPE;
        o_2.e(userCardAdapter, "this$0");
        o_2.e(baseViewHolder, "$holder");
        o_2.e(flPre, "$flPre");
        o_2.e(flNext, "$flNext");
        o_2.e(userBean, "$item");
        // The index is the current imageShowIndex minus one: with index 2 it asks for picture 1.
        // Bounds are left to showPicture, which also gets both arrow views.
        userCardAdapter.showPicture((ImageView) baseViewHolder.getView(R.id.iv_image), flPre, flNext, userBean, userBean.getImageShowIndex() - 1);
    }
}
