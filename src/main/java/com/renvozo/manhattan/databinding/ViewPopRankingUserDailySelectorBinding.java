/*
 * Abstract binding base for a layout with a FrameLayout and seven text views; its constructor
 * forwards only the component, root view and local field count to ViewDataBinding.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ViewPopRankingUserDailySelectorBinding extends ViewDataBinding {

    public ViewPopRankingUserDailySelectorBinding(Object _bindingComponent, View _root,
            int _localFieldCount, FrameLayout frameLayout, android.widget.TextView textView,
            android.widget.TextView textView2, android.widget.TextView textView3,
            android.widget.TextView textView4, android.widget.TextView textView5,
            android.widget.TextView textView6, android.widget.TextView tv1) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
