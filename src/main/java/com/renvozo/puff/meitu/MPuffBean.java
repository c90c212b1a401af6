/*
 * A PuffBean with the same constructor arguments, whose getServerUrl override keeps the parent's
 * server URL.
 */
package com.renvozo.puff.meitu;

import android.text.TextUtils;

import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffFileType;
import com.renvozo.puff.PuffOption;

public class MPuffBean extends PuffBean {
    public MPuffBean(String token, String key, PuffFileType fileType, PuffOption puffOption) {
        super(token, key, fileType, puffOption);
    }

    /**
     * 获取Puff上传的服务器地址
     */
    @Override
    public String getServerUrl() {
        // TextUtils.isEmpty(null) is true, so this always returns the parent's server URL.
        return TextUtils.isEmpty(null)? super.getServerUrl():null;
    }
}
