/*
 * A static volatile slot for a shared Handler, visible across threads once set.
 */
package app.webh5.modular;

import android.os.Handler;

public class HandlerHolder {
	public static volatile Handler mainHandler;
}
