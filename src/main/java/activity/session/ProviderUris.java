/*
 * Builds content URIs for the package's activity task provider, caching the authority in a static
 * field on first use so later calls ignore the given context.
 */
package activity.session;

import android.content.Context;

import app.util.StringHelper;

public final class ProviderUris {
	public static String authority;

	public static String getAuthority(Context context) {
		if (authority != null) {
			return authority;
		}
		return authority = StringHelper.concatTwo(context.getPackageName(), ".analytics.activityTaskProvider");
	}

	public static String buildUri(Context context, String path) {
		return String.format("content://%s/%s", getAuthority(context), path);
	}
}
