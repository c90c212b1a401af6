package com.renvozo.libmtsns.framwork.i;

import share.core.config.ChannelHandler;

/**
 * 平台配置基类
 */
public abstract class PlatformConfig {
	/**
	 * SnsXmlParser fills these through setId, setName and setAppKey, so XML attribute names must
	 * match the field names.
	 */
	public int Id;
	public String Name;
	public String AppKey;

	/**
	 * 获取相关平台后台的AppKey
	 * 
	 * @return AppKey
	 */
	public String getAppKey() {
		// AppKey is kept as set and decoded on every call.
		String appkey = ChannelHandler.decode(AppKey, false);

		return appkey;
	}

	/**
	 * 获取相关平台的Id
	 * 
	 * @return Id
	 */
	public int getId() {
		return Id;
	}

	/**
	 * 获取相关平台的Name
	 * 
	 * @return Name
	 */
	public String getName() {
		return Name;
	}

	/**
	 * 设置相关平台后台的AppKey
	 * 
	 * @param appKey
	 */
	public void setAppKey(String appKey) {
		AppKey = appKey;
	}

	/**
	 * 设置相关平台的Id
	 * 
	 */
	public void setId(int id) {
		Id = id;
	}

	/**
	 * 设置相关平台的Name
	 * 
	 */
	public void setName(String name) {
		Name = name;
	}

}
