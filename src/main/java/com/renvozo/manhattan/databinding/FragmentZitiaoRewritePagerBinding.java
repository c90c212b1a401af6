/*
 * Abstract binding holding a RecyclerView and a cover view as public final fields; the constructor
 * passes the component, root and field count to ViewDataBinding, then stores the view passed as
 * viewCover under the name coverView.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentZitiaoRewritePagerBinding extends ViewDataBinding {
    public FragmentZitiaoRewritePagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView recyclerView, android.view.View viewCover) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.coverView = viewCover;
    }

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final android.view.View coverView;

}
