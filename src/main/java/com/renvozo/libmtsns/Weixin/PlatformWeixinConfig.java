/*
 * Holds WeChat settings filled into a PlatformConfig: a secret that is decoded on every read, a
 * thumbnail size and a user interval. The setters raise values below the floors of 20 and 10, e.g.
 * setThumbnailSize(8) stores 20.
 */
package com.renvozo.libmtsns.Weixin;

import com.renvozo.libmtsns.framwork.i.PlatformConfig;

import share.core.config.ChannelHandler;

public class PlatformWeixinConfig extends PlatformConfig {
	public final static String WEIXIN_PACKAGE = "com.tencent.mm";
	public final static String WEIXIN_SCOPE = "snsapi_userinfo";
	
	private static final int DEFAULT_THUMBNAILSIZE = 20;
	private static final long DEFAULT_USER_INTERVAL = 10;

	private String AppSecret;
	private int ThumbnailSize = DEFAULT_THUMBNAILSIZE;
	/**
	 * Stays 0 until setUserInterval runs; the floor of 10 applies only through the setter.
	 */
	private long UserInterval;

	public String getAppSecret() {
		// Decodes the stored value on every call, as getAppKey does for the key.
		return ChannelHandler.decode(AppSecret, false);
	}

	public int getThumbnailSize() {
		return ThumbnailSize;
	}

	public long getUserInterval() {
		return UserInterval;
	}

	public void setAppSecret(String appSecret) {
		AppSecret = appSecret;
	}

	public void setThumbnailSize(int thumbSize) {
		ThumbnailSize = Math.max(thumbSize, DEFAULT_THUMBNAILSIZE);
	}

	public void setUserInterval(long userInterval) {
		UserInterval = Math.max(userInterval, DEFAULT_USER_INTERVAL);
	}
}
