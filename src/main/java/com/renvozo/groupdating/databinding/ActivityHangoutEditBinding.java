/*
 * Holds the edit screen's back button, preview button and title bar as final public fields. The
 * constructor sets each one once, after passing the binding component, root and local field count
 * on to ViewDataBinding.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

public abstract class ActivityHangoutEditBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final Button previewButton;
    @NonNull
    public final ConstraintLayout titleBar;

    public ActivityHangoutEditBinding(Object bindingComponent, View root,
            int localFieldCount, ImageButton backButton,
                FragmentContainerView hangoutEditFragmentContainer,
                Button previewButton, TextView title,
                ConstraintLayout titleBar) {
        // ActivityHangoutEditBindingImpl passes 0 here, which matches its onFieldChange never
        // asking for a rebind.
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.previewButton = previewButton;
        this.titleBar = titleBar;
    }
}
