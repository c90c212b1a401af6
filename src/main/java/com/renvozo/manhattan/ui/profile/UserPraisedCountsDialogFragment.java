/*
 * Shows a centred, content-sized dialog on a transparent background that displays the text field
 * and closes from closeView. text is saved under the key "text" and restored in onCreate, so it
 * survives recreation; a null or empty value leaves the layout's own text in place.
 */
package com.renvozo.manhattan.ui.profile;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.renvozo.manhattan.databinding.DialogBePraisedBinding;

public class UserPraisedCountsDialogFragment extends DialogFragment {

    public DialogBePraisedBinding binding;
    public String text;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has a saved bundle; on first creation text keeps whatever
        // value the field already holds.
        if (savedInstanceState != null) {
            text = savedInstanceState.getString("text");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("text", text);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, which happens
        // after onCreateView returns, so the title is removed here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        binding = DialogBePraisedBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window layout is applied on each start: centred, wrapped to content, with a transparent
        // background so only the layout's own drawing shows, and the soft keyboard kept hidden.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;          // 此处可以设置dialog显示的位置
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clearing the decor view padding lets the content fill the window without the default
        // inset.
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);

        if (!TextUtils.isEmpty(text)) {
            binding.textView.setText(text);
        }
        binding.closeView.setOnClickListener(v -> {
            // dismissAllowingStateLoss lets the close button work even after the state has been
            // saved, where a plain dismiss would throw.
            dismissAllowingStateLoss();
        });
    }
}
