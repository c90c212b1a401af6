package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base for the province choice layout. It keeps the list and action bar views alongside the ViewDataBinding state.
 */
public abstract class ActivityProfileChoiceProvinceBinding extends ViewDataBinding {

    public final me.yokeyword.indexablerv.IndexableLayout indexablelayout;

    public final com.renvozo.manhattan.widget.TopActionBar topActionBar;

    public ActivityProfileChoiceProvinceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , me.yokeyword.indexablerv.IndexableLayout indexablelayout, com.renvozo.manhattan.widget.TopActionBar topActionBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.indexablelayout = indexablelayout;
        this.topActionBar = topActionBar;
    }

}
