package app.transfer.config

import i.g.a.a.v_2

object ServerEnv {

    const val SERVER_ENV_TYPE_KEY = "server_env_type_key"
    const val SERVER_ENV_PARAM_RELEASE = "server_env_param_release"

    fun getServerEnv(): String {
        return v_2.d(SERVER_ENV_TYPE_KEY, SERVER_ENV_PARAM_RELEASE)
    }

    /**
     * Uses the same key and fallback as getServerEnv, so the two always agree.
     */
    fun isReleaseEnv(): Boolean {
        return v_2.d(SERVER_ENV_TYPE_KEY, SERVER_ENV_PARAM_RELEASE) == SERVER_ENV_PARAM_RELEASE
    }

    fun setServerEnv(env: String) {
        v_2.b().e(SERVER_ENV_TYPE_KEY, env, true)
    }

}
