/*
 * Static Context slot that Dispatcher reads to detect the network.
 */
package app.puff.impl;

import android.content.Context;

public class ContextHolder {

    public static Context context;

}
