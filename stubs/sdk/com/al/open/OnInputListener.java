/* Stand-in for the SplitEditTextView library (com.al.open), which no registry serves. Written from the app's call sites. */
package com.al.open;

/** Told as the code is typed into a SplitEditTextView; both callbacks do nothing by default. */
public abstract class OnInputListener {
    /** The last box has been filled. */
    public void onInputFinished(String content) {
    }

    public void onInputChanged(String text) {
    }
}
