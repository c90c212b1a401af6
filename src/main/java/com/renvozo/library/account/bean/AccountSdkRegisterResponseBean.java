package com.renvozo.library.account.bean;

/**
 * Reply of the email register request: the status and the response object as Gson leaves it
 * (a map), read back as text by RegisterEmailUtil.
 */
public class AccountSdkRegisterResponseBean extends AccountSdkResponseBaseBean {

    private Object response;

    public Object getResponse() {
        return response;
    }
}
