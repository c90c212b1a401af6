/*
 * Base binding for the notification detail screen: the constructor keeps the RecyclerView and
 * TopActionBar handed in by a subclass as final fields, and passes the root and local field count
 * to ViewDataBinding.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityNotificationDetailBinding extends ViewDataBinding {

    // views
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final com.renvozo.manhattan.widget.TopActionBar topActionBar;

    public ActivityNotificationDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView recyclerView, com.renvozo.manhattan.widget.TopActionBar topActionBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.topActionBar = topActionBar;
    }

}
