/*
 * Plain ViewBinding holder that keeps a root view and two text views supplied by the caller.
 * getRoot returns the stored root, and the class itself does no inflation or view lookup.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CalendarViewBinding implements ViewBinding {

    @NonNull
    public final View rootView;

    @NonNull
    public final TextView firstTextView;

    @NonNull
    public final TextView secondTextView;

    public CalendarViewBinding(@NonNull View rootView, @NonNull TextView firstTextView,
                                @NonNull TextView secondTextView) {
        this.rootView = rootView;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView ;
    }

}
