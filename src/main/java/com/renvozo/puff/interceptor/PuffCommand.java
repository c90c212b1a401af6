/*
 * A PuffBean built from a token, key, file type and options, which are passed unchanged to the
 * parent; DEFAULT_COMMAND_ID is 0.
 */
package com.renvozo.puff.interceptor;

import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffFileType;
import com.renvozo.puff.PuffOption;

public class PuffCommand extends PuffBean {

    //默认 PuffCommand ID
    public static final int DEFAULT_COMMAND_ID = 0;

    public PuffCommand(String token, String key, PuffFileType fileType, PuffOption puffOption) {
        super(token, key, fileType, puffOption);
    }
}
