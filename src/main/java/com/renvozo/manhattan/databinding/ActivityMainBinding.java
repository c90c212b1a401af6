/*
 * Base binding for the main screen layout: its constructor receives views already looked up by a
 * subclass, keeps the bottom navigation bar as a final field, and passes the root and local field
 * count on to ViewDataBinding.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityMainBinding extends ViewDataBinding {

    // views
    @NonNull
    public final com.renvozo.manhattan.widget.bottomNav.BottomNavigationViewEx bottomNavigation;

    public ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.renvozo.manhattan.widget.bottomNav.BottomNavigationViewEx bottomNavigation, FrameLayout flContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomNavigation = bottomNavigation;
    }

}
