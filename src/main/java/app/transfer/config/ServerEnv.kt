package app.transfer.config

import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SPUtils

object ServerEnv {

    const val SERVER_ENV_TYPE_KEY = "server_env_type_key"
    const val SERVER_ENV_PARAM_RELEASE = "server_env_param_release"

    /**
     * Base URL of the app's servers, with the trailing slash ("http://127.0.0.1:PORT/"); the host
     * constants read it. Tests and the start command point it at the backend replacement: set it
     * here, or start with -Dserver.base.url=...
     */
    @JvmStatic
    var baseUrl: String = System.getProperty("server.base.url", "http://127.0.0.1:8080/")

    /** The base URL without its trailing slash, for hosts that "/path" is appended to. */
    @JvmStatic
    fun getHost(): String = baseUrl.removeSuffix("/")

    fun getServerEnv(): String {
        return SPStaticUtils.getString(SERVER_ENV_TYPE_KEY, SERVER_ENV_PARAM_RELEASE)
    }

    /**
     * Uses the same key and fallback as getServerEnv, so the two always agree.
     */
    fun isReleaseEnv(): Boolean {
        return SPStaticUtils.getString(SERVER_ENV_TYPE_KEY, SERVER_ENV_PARAM_RELEASE) == SERVER_ENV_PARAM_RELEASE
    }

    fun setServerEnv(env: String) {
        SPUtils.getInstance().put(SERVER_ENV_TYPE_KEY, env, true)
    }

}
