/*
 * Holds two immutable strings, share and report, as a bean.
 */
package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

data class ConfigLinkBean(val share: String, val report: String) : BaseBean()
