/*
 * Callback pair for an operation that yields either a possibly null string result or an exception.
 */
package app.account.event;

import androidx.annotation.Nullable;

public interface ResultCallback {
    void onResult(@Nullable final String result);

    void onError(Exception e);
}
