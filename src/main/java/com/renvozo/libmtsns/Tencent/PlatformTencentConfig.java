package com.renvozo.libmtsns.Tencent;

import com.renvozo.libmtsns.framwork.i.PlatformConfig;

/**
 * QQ entry of assets/ShareSDK.xml; PlatformTencent reads only its AppKey.
 */
public class PlatformTencentConfig extends PlatformConfig {
}
