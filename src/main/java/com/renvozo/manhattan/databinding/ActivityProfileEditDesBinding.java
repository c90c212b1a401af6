/*
 * Base binding for the profile description edit screen: the constructor stores the EditText,
 * TopActionBar and TextView passed by a subclass as final fields, and hands the root and local
 * field count to ViewDataBinding.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.renvozo.manhattan.widget.TopActionBar;

public abstract class ActivityProfileEditDesBinding extends ViewDataBinding {

    // views
    @NonNull
    public final EditText etDes;
    @NonNull
    public final TopActionBar topActionBar;
    @NonNull
    public final TextView tvDes;

    public ActivityProfileEditDesBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText etDes, TopActionBar topActionBar, TextView tvDes) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etDes = etDes;
        this.topActionBar = topActionBar;
        this.tvDes = tvDes;
    }

}
