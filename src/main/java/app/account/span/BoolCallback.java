/*
 * Single-method callback that receives a changed boolean value.
 */
package app.account.span;

public interface BoolCallback {

    void onChanged(boolean value);
}
