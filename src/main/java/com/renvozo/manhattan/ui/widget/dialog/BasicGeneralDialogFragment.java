/*
 * Shows a confirm/cancel style dialog whose title, message, button labels and click handlers are
 * all passed in when it is built. The values sit in public fields and are read only in
 * onViewCreated. So with the empty constructor they can still be assigned, as long as that happens
 * before the view is created. Each part is hidden when it has nothing to show, and either button
 * runs its handler and then closes the dialog.
 */
package com.renvozo.manhattan.ui.widget.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.renvozo.manhattan.databinding.DialogBasicGeneralBinding;

import f.j.a.a.x;

public class BasicGeneralDialogFragment extends DialogFragment {

    public DialogBasicGeneralBinding binding;
    public String title;
    public String message;
    /*确认点击回调*/
    public View.OnClickListener positiveListener;
    /*否定点击回调*/
    public View.OnClickListener negativeListener;
    public String positiveText;
    public String negativeText;

    /**
     * Leaves every field null; title and message visibility then depends on what x.a returns for
     * null, and both buttons stay hidden unless listeners are assigned before onViewCreated.
     */
    public BasicGeneralDialogFragment() {
    }

    public BasicGeneralDialogFragment(String title, String message, View.OnClickListener positiveListener,
                                      View.OnClickListener negativeListener, String positiveText, String negativeText) {
        this.title = title;
        this.message = message;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    /**
     * Same as the six-argument constructor; the arguments go straight into the fields.
     */
    public static BasicGeneralDialogFragment newInstance(String title, String message, View.OnClickListener positiveListener,
                                                         View.OnClickListener negativeListener, String positiveText, String negativeText) {
        return new BasicGeneralDialogFragment(title,
                message, positiveListener, negativeListener, positiveText, negativeText);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without the container as parent.
        binding = DialogBasicGeneralBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null && getDialog().getWindow() != null) {
            // Makes the window background transparent, so only the inflated layout's own
            // backgrounds are visible.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        binding.titleText.setVisibility(x.a(title) ? View.GONE : View.VISIBLE);
        binding.messageText.setVisibility(x.a(message) ? View.GONE : View.VISIBLE);
        // A button is shown only when its listener is set, so passing null for one listener gives
        // a single-button dialog; that button's text is still set below but never seen.
        binding.positiveText.setVisibility(positiveListener == null ? View.GONE : View.VISIBLE);
        binding.negativeText.setVisibility(negativeListener == null ? View.GONE : View.VISIBLE);

        binding.titleText.setText(title);
        binding.messageText.setText(message);
        binding.positiveText.setText(positiveText);
        binding.negativeText.setText(negativeText);
        // The handler runs before dismissal. dismissAllowingStateLoss lets the close go through
        // even after state has been saved, where plain dismiss would throw.
        binding.positiveText.setOnClickListener(v -> {
            if (positiveListener != null) {
                positiveListener.onClick(v);
            }
            dismissAllowingStateLoss();
        });
        binding.negativeText.setOnClickListener(v -> {
            if (negativeListener != null) {
                negativeListener.onClick(v);
            }
            dismissAllowingStateLoss();
        });
    }
}
