package common.core.base.config.web

import app.transfer.config.ServerEnv

/**
 * The H5 pages the program opens in its web view. They are served under the server's base URL; the
 * page picks its route from the hash ("#/rank/rule").
 */
object WebConfig {

    @JvmStatic
    fun baseUrl(): String = ServerEnv.baseUrl + "app/index.html"

    /** The ranking rules page. */
    @JvmStatic
    val rankingRuleUrl: String
        get() = baseUrl() + "#/rank/rule"
}
