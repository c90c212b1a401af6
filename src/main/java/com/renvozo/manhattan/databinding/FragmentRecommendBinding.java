/*
 * Abstract binding base whose constructor takes a frame layout, a MagicIndicator, a
 * ConstraintLayout and a ViewPager2 alongside the root, and passes the component, root and field
 * count to ViewDataBinding.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentRecommendBinding extends ViewDataBinding {
    public FragmentRecommendBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout nowFragmentStub, net.lucode.hackware.magicindicator.MagicIndicator magicIndicator, androidx.constraintlayout.widget.ConstraintLayout nowMessageContainerLayout, androidx.viewpager2.widget.ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
