/*
 * Edits a message's text and optional note in modes 0 and 1, or a single piece of text in mode 2,
 * inside a full-screen transparent dialog. The constructor sets mode, text and note, and
 * onSaveInstanceState and onCreate carry them through recreation. onViewCreated styles and fills
 * the views for the mode and wires the buttons. onStart registers a keyboard listener on the host
 * activity's window and onStop removes it. Confirm or cancel reports to the listener, if one is
 * set, and then dismisses, which triggers onDismiss.
 */
package com.renvozo.manhattan.ui.xtool;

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
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.DialogZitiaoEditCreationBinding;

import lib.app.base.ui.edit.ContentTextWatcher;
import app.statusbar.StatusBarUtils;
import com.blankj.utilcode.util.ColorUtils;
import app.utils.ResUtils;
import lib.common.android.util.WindowUtils;

public class ZitiaoEditCreationDialogFragment extends DialogFragment {
    /**
     * Because confirm and cancel both dismiss, onConfirm or onCancel always fires before
     * onDismiss.
     */
    public interface DismissCallback {
        void onDismiss();

        void onCancel();

        /**
         * In mode 2, note arrives as null.
         */
        void onConfirm(String text, String note);
    }

    public static final String TAG = ZitiaoEditCreationDialogFragment.class.getSimpleName();

    public ZitiaoEditCreationDialogFragment.DismissCallback listener;

    // 0 and 1: message bubble on the left or right side, 2: standalone text input
    public int mode;

    /**
     * Initial contents of the edit fields, also persisted across recreation.
     */
    public String text;
    public String note;

    public DialogZitiaoEditCreationBinding binding;

    public ZitiaoEditCreationDialogFragment() {
    }

    /**
     * Android recreates fragments through the no-arg constructor, so these values survive only
     * through the bundle written in onSaveInstanceState.
     */
    public ZitiaoEditCreationDialogFragment(int mode, String text, String note) {
        this.mode = mode;
        this.text = text;
        this.note = note;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key falls back to the current field value if absent.
        if (savedInstanceState != null) {
            mode = savedInstanceState.getInt("mode", mode);
            text = savedInstanceState.getString("text", text);
            note = savedInstanceState.getString("note", note);
        }

        // DialogFragment reads this style when it creates the dialog, so it has to be set here in
        // onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.InputDialog);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mode", mode);
        outState.putString("text", text);
        outState.putString("note", note);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is kept so that onViewCreated and the click handlers can reach the views.
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_zitiao_edit_creation, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // There is no dialog, and so no window, when the fragment is not shown as a dialog.
        if (getDialog() == null) {
            return;
        }

        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        StatusBarUtils.setLightStatusBar(window);

        // The window fills the screen with no background or dim, so only the inflated layout is
        // drawn over the screen beneath.
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attrs);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0);

        if (getActivity() != null) {
            // A reported keyboard height of 0 means the keyboard has closed, so hiding the
            // keyboard dismisses the dialog. The listener goes on the activity's window and is
            // removed in onStop.
            WindowUtils.registerKeyboardListener(getActivity().getWindow(), height -> {
                if (height == 0) {
                    dismiss();
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (getActivity() != null) {
            WindowUtils.unregisterKeyboardListener(getActivity().getWindow());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Any mode other than 0 or 1 skips both styling branches. A mode such as 3 still shows the
        // message and note layouts, because the visibility lines below only test for 2.
        if (mode == 0) {
            binding.viewLeft.setVisibility(View.VISIBLE);
            binding.viewRight.setVisibility(View.GONE);

            binding.etMessage.setBackgroundResource(R.drawable.bg_message_left);
            binding.etMessage.setTextColor(ColorUtils.getColor(R.color.black100));
            binding.layoutMessage.setGravity(Gravity.LEFT);
            binding.layoutNote.setGravity(Gravity.LEFT);

            binding.layoutMessage.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        else if (1 == mode) {
            binding.viewLeft.setVisibility(View.GONE);
            binding.viewRight.setVisibility(View.VISIBLE);

            binding.etMessage.setBackgroundResource(R.drawable.bg_message_right);
            binding.etMessage.setTextColor(ColorUtils.getColor(R.color.white100));
            binding.layoutMessage.setGravity(Gravity.RIGHT);
            binding.layoutNote.setGravity(Gravity.RIGHT);

            binding.layoutMessage.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        // Mode 2 shows only layoutText. Every other mode shows the message and note layouts.
        binding.layoutMessage.setVisibility(mode == 2 ? View.GONE : View.VISIBLE);
        binding.layoutNote.setVisibility(mode == 2 ? View.GONE : View.VISIBLE);
        binding.layoutText.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        // Only the starting note decides this, so a note typed later does not show the button from
        // here.
        binding.btnClearNote.setVisibility(!TextUtils.isEmpty(note) ? View.VISIBLE : View.GONE);

        if (2 == mode) {
            // The post defers showing the keyboard until the view is attached. The cursor goes to
            // the end of the text: "hi" gives selection 2, while null or "" gives 0.
            binding.etText.post(() -> WindowUtils.showSoftInput(binding.etText));
            binding.etText.setText(text);
            binding.etText.setSelection(!TextUtils.isEmpty(text) ? text.length() : 0);
        }
        else {
            binding.etMessage.post(() -> WindowUtils.showSoftInput(binding.etMessage));
            binding.etMessage.setText(text);
            binding.etMessage.setSelection(!TextUtils.isEmpty(text) ? text.length() : 0);
            binding.etNote.setText(note);
        }

        binding.btnCancel.setOnClickListener((btn) -> {
            if (listener != null) {
                listener.onCancel();
            }
            // dismissAllowingStateLoss avoids an exception if this runs after the host's state has
            // been saved.
            dismissAllowingStateLoss();
        });

        binding.btnConfirm.setOnClickListener((btn -> {
            if (listener != null) {
                // Confirm reports what is in the fields now, not the original text and note.
                if (mode == 0 || mode == 1) {
                    listener.onConfirm(
                            binding.etMessage.getText().toString(),
                            binding.etNote.getText().toString()
                    );
                }
                else {
                    listener.onConfirm(
                            binding.etText.getText().toString(),
                            null
                    );
                }
            }
            dismissAllowingStateLoss();
        }));

        binding.btnClearNote.setOnClickListener((btn -> {
            // Clears the note, then moves focus back to the message with the cursor after its last
            // character.
            binding.etNote.setText(null);

            binding.etMessage.requestFocus();
            int len = !ResUtils.isEmpty(binding.etMessage.getText()) ? binding.etMessage.getText().length() : 0;
            binding.etMessage.setSelection(len);
        }));

        // The fragment itself is passed to the watcher for note changes.
        binding.etNote.addTextChangedListener(new ContentTextWatcher(this));
    }
}
