/*
 * Abstract binding that keeps a RecyclerView and a SmartRefreshLayout as public final fields, set
 * once in its constructor after ViewDataBinding has received the component, root and field count.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentSampleListBinding extends ViewDataBinding {
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;

    public FragmentSampleListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView recyclerView, com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

}
