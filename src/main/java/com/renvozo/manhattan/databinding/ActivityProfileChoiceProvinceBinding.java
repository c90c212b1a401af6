package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base for the province choice layout. It keeps no view fields, only the ViewDataBinding state.
 */
public abstract class ActivityProfileChoiceProvinceBinding extends ViewDataBinding {

    public ActivityProfileChoiceProvinceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , me.yokeyword.indexablerv.IndexableLayout indexablelayout, com.renvozo.manhattan.widget.TopActionBar topActionBar) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
