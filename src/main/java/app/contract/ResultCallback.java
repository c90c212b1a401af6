/*
 * A single callback that receives an MdidInfo result.
 */
package app.contract;

import app.mdid.MdidInfo;

public interface ResultCallback {
    void onResult(MdidInfo info);
}
