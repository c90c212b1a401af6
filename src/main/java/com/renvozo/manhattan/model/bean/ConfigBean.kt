/*
 * Read-only configuration holding links, version info and string-keyed toggles, each nullable.
 */
package com.renvozo.manhattan.model.bean

import com.renvozo.manhattan.libcore.base.data.BaseBean

data class ConfigBean(val links: ConfigLinkBean?, val versionInfo: VersionInfoBean?, val toggles: Map<String, String>?) : BaseBean()
