/*
 * Abstract binding base whose constructor accepts an image, a list, a refresh layout, two text
 * views and a plain view, and passes the component, root and local field count up to
 * ViewDataBinding.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentRankingUserPagerTotalBinding extends ViewDataBinding {
    public FragmentRankingUserPagerTotalBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView, RecyclerView recyclerView, SmartRefreshLayout refreshLayout, TextView textView, TextView tvTextView, View includeView) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
