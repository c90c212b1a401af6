/*
 * Binds a layout whose root is itself the category name TextView, so both fields refer to one
 * view.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HangoutTemplateCategoryItemBinding implements ViewBinding {
    @NonNull
    public final TextView rootLayout;

    @NonNull
    public final TextView categoryNameText;

    public HangoutTemplateCategoryItemBinding(@NonNull TextView rootLayout,
                                              @NonNull TextView categoryNameText) {
        this.rootLayout = rootLayout;
        this.categoryNameText = categoryNameText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static HangoutTemplateCategoryItemBinding bind(@NonNull View rootView) {
        // The same root object fills both fields. A root that is not a TextView throws
        // ClassCastException.
        TextView categoryNameText = (TextView) rootView;
        return new HangoutTemplateCategoryItemBinding((TextView) rootView, categoryNameText);
    }
}
