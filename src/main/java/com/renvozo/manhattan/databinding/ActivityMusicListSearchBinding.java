/*
 * Base binding for the music list search screen: it receives six views from a subclass and keeps
 * the input EditText, the delete ImageView and the cancel TextView as final fields for screen
 * code, passing the rest to ViewDataBinding.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityMusicListSearchBinding extends ViewDataBinding {

    // views
    @NonNull
    public final EditText edInput;
    @NonNull
    public final ImageView ivDelete;
    @NonNull
    public final TextView tvCancel;

    public ActivityMusicListSearchBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText edInput, FrameLayout flContainer, ImageView ivDelete, ImageView ivSearch
        , RelativeLayout layoutInput, TextView tvCancel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.edInput = edInput;
        this.ivDelete = ivDelete;
        this.tvCancel = tvCancel;
    }

}
