/*
 * Weixin user profile type that adds nothing to BaseUserInfo.
 */
package share.weixin.model;

import share.core.model.BaseUserInfo;

public class WeixinUserInfo extends BaseUserInfo {

}
