/*
 * An immutable event that carries a name, a value, a flag and a WebH5Callback through
 * WebViewEvents.
 */
package app.webh5.modular;

import app.webcallback.WebViewEvents;

public final class WebEventData implements WebViewEvents.Event {

	public final WebH5Utils.WebH5Callback callback;
	public final String name;
	public final String value;
	public final boolean flag;

	public WebEventData(String name, String value, boolean flag, WebH5Utils.WebH5Callback callback) {
		this.name = name;
		this.value = value;
		this.flag = flag;
		this.callback = callback;

	}
}
