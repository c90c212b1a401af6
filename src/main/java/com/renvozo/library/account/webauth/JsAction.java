package com.renvozo.library.account.webauth;

import org.json.JSONObject;

/**
 * js action
 */
public abstract class JsAction {

    /**
     * 处理js action
     * @param actionJson json
     * @return false 表示 json 中缺少所需字段
     */
    public abstract boolean handle(JSONObject actionJson);

}
