/*
 * Lazily creates one shared Gson using double-checked locking on a volatile field.
 */
package app.webh5.modular;

import com.google.gson.Gson;

public class GsonHolder {
	public static volatile Gson gson = null;

	public static Gson getGson() {
		if (gson == null) {
			synchronized (GsonHolder.class) {
				if (gson == null) {
					gson = new Gson();
				}
			}
		}
		return gson;
	}
}
