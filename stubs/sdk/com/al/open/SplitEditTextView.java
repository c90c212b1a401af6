/* Stand-in for the SplitEditTextView library (com.al.open), which no registry serves. Written from the app's call sites. */
package com.al.open;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatEditText;

/** An edit text for a fixed-length code (6 characters) that reports changes and completion. */
public class SplitEditTextView extends AppCompatEditText {
    /**
     * Fixed at 6 in this stub, which ignores attrs; the library reads the box count from its
     * contentNumber attribute and draws separate boxes.
     */
    private static final int CONTENT_NUMBER = 6;
    private OnInputListener onInputListener;

    public SplitEditTextView(Context context) {
        this(context, null);
    }

    public SplitEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CONTENT_NUMBER)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onInputListener == null) {
                    return;
                }
                onInputListener.onInputChanged(s.toString());
                if (s.length() == CONTENT_NUMBER) {
                    onInputListener.onInputFinished(s.toString());
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }
}
