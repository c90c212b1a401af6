/*
 * Holds the match screen's views, which the subclass finds, casts and passes to the constructor to
 * keep in final fields. No view here is filled from data. mData is assigned by the subclass's
 * setData and returned unchanged by getData.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.renvozo.groupdating.model.bean.UserBean;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Holds the match screen's views and the signed-in user ({@code data}), which MatchFragment sets.
 */
public abstract class FragmentMatchBinding extends ViewDataBinding {
    @NonNull
    public final CardView bottomTip;
    @NonNull
    public final ConstraintLayout titleBar;
    @NonNull
    public final Group avatarGroup;
    @NonNull
    public final RoundedImageView avatarImage;
    @NonNull
    public final ImageView byeImage;
    @NonNull
    public final ImageView helloImage;
    @NonNull
    public final RoundedImageView matchBalanceImage;
    @NonNull
    public final ImageView matchTipImage;
    @NonNull
    public final RoundedImageView messageImage;
    @NonNull
    public final ImageView nextImage;
    @NonNull
    public final ImageView previewModeImage;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView inviteText;
    @NonNull
    public final TextView previewDescText;
    @NonNull
    public final TextView previewTitleText;

    /**
     * Marked as a bindable property. It is null until setData assigns it.
     */
    @Bindable
    protected UserBean mData;

    /**
     * Arguments arrive in a fixed order that the subclass's casts must follow. Swapping two
     * arguments of the same type would compile and store the wrong view in a field.
     */
    public FragmentMatchBinding(Object _bindingComponent, View _root, int _localFieldCount
            , CardView bottomTip
            , ConstraintLayout titleBar
            , Group avatarGroup
            , RoundedImageView avatarImage
            , ImageView byeImage
            , ImageView helloImage
            , RoundedImageView matchBalanceImage
            , ImageView matchTipImage
            , RoundedImageView messageImage
            , ImageView nextImage
            , RoundedImageView placeholer1
            , RoundedImageView placeholer2
            , ImageView previewModeImage
            , RecyclerView recyclerView
            , TextView inviteText
            , TextView previewDescText
            , TextView previewTitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomTip = bottomTip;
        this.titleBar = titleBar;
        this.avatarGroup = avatarGroup;
        this.avatarImage = avatarImage;
        this.byeImage = byeImage;
        this.helloImage = helloImage;
        this.matchBalanceImage = matchBalanceImage;
        this.matchTipImage = matchTipImage;
        this.messageImage = messageImage;
        this.nextImage = nextImage;
        this.previewModeImage = previewModeImage;
        this.recyclerView = recyclerView;
        this.inviteText = inviteText;
        this.previewDescText = previewDescText;
        this.previewTitleText = previewTitleText;
    }

    /**
     * Implemented by the subclass, which only stores the value.
     */
    public abstract void setData(@Nullable UserBean data);

    /**
     * Returns whatever setData last stored, or null if it was never called.
     */
    @Nullable
    public UserBean getData() {
        return mData;
    }
}
