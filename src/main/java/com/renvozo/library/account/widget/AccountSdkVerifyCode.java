/*
 * Shows a six-box verification code entry driven by one EditText: every text change copies the
 * first six characters into the CursorTextView boxes, moves the blinking cursor to the next empty
 * box and tells the InputCompleteListener whether six characters are present. setCursorVisible
 * starts or stops a box's blink cycle through that box's own show and hide tasks.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.renvozo.library.account.R;

/**
 * 验证码输入框
 */

public class AccountSdkVerifyCode extends RelativeLayout {

    public CursorTextView[] codeViews;
    public EditText editText;

    public AccountSdkVerifyCode(Context context) {
        this(context, null);
    }

    public AccountSdkVerifyCode(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountSdkVerifyCode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.accountsdk_login_verify_code_layout, this);
        // Index i shows the i-th character of the EditText's text.
        codeViews = new CursorTextView[6];
        codeViews[0] = (CursorTextView) findViewById(R.id.tv_code1);
        codeViews[1] = (CursorTextView) findViewById(R.id.tv_code2);
        codeViews[2] = (CursorTextView) findViewById(R.id.tv_code3);
        codeViews[3] = (CursorTextView) findViewById(R.id.tv_code4);
        codeViews[4] = (CursorTextView) findViewById(R.id.tv_code5);
        codeViews[5] = (CursorTextView) findViewById(R.id.tv_code6);
        // Before any input the cursor blinks in the first box.
        setCursorVisible(codeViews[0], true);
        editText = (EditText) findViewById(R.id.et_input_code);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }


            @Override
            public void afterTextChanged(Editable e) {
                String content = e.toString();
                int length = content.length();
                // Example: text "123" fills boxes 0 to 2, puts the cursor in box 3 and leaves
                // boxes 4 and 5 empty; characters after the sixth are never shown.
                for (int i = 0; i < 6; i++) {
                    if (i < length) {
                        codeViews[i].setText(String.valueOf(content.charAt(i)));
                        setCursorVisible(codeViews[i], false);
                    } else {
                        codeViews[i].setText("");
                        // Only the box at index length gets the cursor, so with six or more
                        // characters no box shows one.
                        setCursorVisible(codeViews[i], i == length);
                    }
                }
                // Called after every change, not just on reaching six, so each edit at six or more
                // characters reports complete again.
                if (length >= 6) {
                    if (inputCompleteListener != null) {
                        inputCompleteListener.onInputComplete();
                    }
                } else {
                    if (inputCompleteListener != null) {
                        inputCompleteListener.onInputIncomplete();
                    }
                }
            }
        });
    }

    /**
     * Showing draws the cursor now and schedules hideCursorTask in 500 ms, which starts the
     * alternating hide and show cycle; hiding cancels both tasks so the box stops blinking.
     */
    public static void setCursorVisible(CursorTextView cursorTextView, boolean visible) {
        cursorTextView.cursorVisible = visible;
        if (visible) {
            cursorTextView.invalidate();
            cursorTextView.removeCallbacks(cursorTextView.hideCursorTask);
            cursorTextView.postDelayed(cursorTextView.hideCursorTask, 500);
        } else {
            cursorTextView.removeCallbacks(cursorTextView.showCursorTask);
            cursorTextView.removeCallbacks(cursorTextView.hideCursorTask);
            cursorTextView.invalidate();
        }
    }

    /**
     * Built from the boxes, so it holds at most six characters even when the EditText holds more.
     */
    public String getInputCode() {
        StringBuilder stringBuilder = new StringBuilder();
        for (CursorTextView cursorTextView : codeViews) {
            String s = cursorTextView.getText().toString();
            if (!TextUtils.isEmpty(s)) {
                stringBuilder.append(s);
            }
        }
        return stringBuilder.toString();
    }

    public void clearCode() {
        // Clearing the EditText already runs the watcher, which empties the boxes, moves the
        // cursor to the first box and reports incomplete; the loop then clears the boxes again.
        editText.setText("");
        for (CursorTextView cursorTextView : codeViews) {
            cursorTextView.setText("");
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public interface InputCompleteListener {
        void onInputComplete();

        void onInputIncomplete();
    }

    public InputCompleteListener inputCompleteListener;

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }
}
