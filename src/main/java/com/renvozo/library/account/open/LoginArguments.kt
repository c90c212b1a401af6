/*
 * Passes the page to show on the login or registration screen by storing this object as a
 * Serializable under one fixed key in an Intent or Bundle; both deSerialize overloads read that
 * key back.
 */
package com.renvozo.library.account.open

import android.content.Intent
import android.os.Bundle
import java.io.Serializable
import kotlin.jvm.JvmStatic

/**
 * 配置登录、注册界面的参数
 * @property page Int 展示的页面
 */
class LoginArguments(var page: Int) : Serializable {

    companion object {
        private const val KEY = "login_arguments"

        @JvmStatic
        fun deSerialize(intent: Intent): LoginArguments {
            return intent.getSerializableExtra(KEY) as LoginArguments
        }

        @JvmStatic
        fun deSerialize(intent: Bundle): LoginArguments {
            return intent.getSerializable(KEY) as LoginArguments
        }
    }

    fun serialize(bundle: Bundle) {
        bundle.putSerializable(KEY, this)
    }

    fun serialize(intent: Intent) {
        intent.putExtra(KEY, this)
    }

}
