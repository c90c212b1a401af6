package com.renvozo.libmtsns.SinaWeibo;

import com.renvozo.libmtsns.framwork.i.PlatformConfig;

/**
 * Weibo entry of assets/ShareSDK.xml: the redirect URL and the scope asked for at login.
 */
public class PlatformSinaWeiboConfig extends PlatformConfig {
	private String RediretUrl;
	private String Scope;

	public String getRediretUrl() {
		return RediretUrl;
	}

	public String getScope() {
		return Scope;
	}

	public void setRediretUrl(String rediretUrl) {
		RediretUrl = rediretUrl;
	}

	public void setScope(String scope) {
		Scope = scope;
	}
}
