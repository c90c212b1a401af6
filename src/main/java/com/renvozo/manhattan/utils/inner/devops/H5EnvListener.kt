/*
 * Stores the chosen H5 environment radio under server_env_h5_type_key with a synchronous commit.
 * Any id other than the two known radios writes nothing.
 */
package com.renvozo.manhattan.utils.inner.devops

import android.widget.RadioGroup
import com.renvozo.manhattan.R
import com.blankj.utilcode.util.SPUtils

object H5EnvListener : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rb_env_h5_test -> SPUtils.getInstance().put("server_env_h5_type_key", "server_env_h5_param_test", true)
            R.id.rb_env_h5_release -> SPUtils.getInstance().put("server_env_h5_type_key", "server_env_h5_param_release", true)
        }
    }
}
