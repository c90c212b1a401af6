/*
 * Base binding for the music list screen. The constructor keeps the MagicIndicator, TopActionBar,
 * viewLine View and ViewPager2 that a subclass passes in, so screen code reaches them as final
 * fields without lookups by id. The local field count goes unchanged to ViewDataBinding.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityMusicListBinding extends ViewDataBinding {

    // views
    @NonNull
    public final net.lucode.hackware.magicindicator.MagicIndicator indicator;
    @NonNull
    public final com.renvozo.manhattan.widget.TopActionBar topActionBar;
    @NonNull
    public final View viewLine;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 viewpager;

    public ActivityMusicListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , net.lucode.hackware.magicindicator.MagicIndicator indicator, com.renvozo.manhattan.widget.TopActionBar topActionBar, View viewLine
        , androidx.viewpager2.widget.ViewPager2 viewpager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.indicator = indicator;
        this.topActionBar = topActionBar;
        this.viewLine = viewLine;
        this.viewpager = viewpager;
    }

}
