/*
 * Builds structured log records for the account SDK and forwards them to the reporter held in the
 * SDK configuration. The static report turns a level, sense, field, path and log text into a
 * JSONObject that also carries the SDK version. It then passes that object with LOG_TAG to the
 * configured logReporter. Subclasses implement the instance report to receive those records, and
 * the helpers format common error texts and stack traces for the log body.
 */
package com.renvozo.library.account.open

import androidx.annotation.Keep
import app.account.event.AccountSdkFacade
import java.io.PrintWriter
import java.io.StringWriter
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import org.json.JSONObject

@Keep
abstract class AccountLogReport {

    enum class Sense(val value: String) {
        LOGIN("login"),
        REGISTER("register"),
        VERIFY("verify"),
        INVALID_DATA("gson_opt"),
        SSO("sso_data"),
        ACCOUNT_MANAGER("account_manager"),
        BIND_PHONE("bind_phone")
    }

    enum class Field(val value: String) {
        ERROR_INFO("error_info"),
        ARGS_VALUE("args_value"),
        DEBUG_INFO("debug_info")
    }

    enum class Level(val value: String) {
        D("D"),
        I("I"),
        W("W"),
        E("E");
    }


    /**
     * Receives each record built by writeLog; the level arrives both as this argument and inside
     * json under the level key.
     */
    abstract fun report(level: Level, tag: String, json: JSONObject)

    companion object {

        private const val KEY_ACCOUNT_SDK_VERSION = "account_version"
        private const val KEY_SENSE = "sense"
        private const val KEY_FIELD = "field"
        private const val KEY_PATH = "path"
        private const val KEY_LOG = "content"
        private const val KEY_LEVEL = "level"

        // Mutable and shared; writeLog reads it on every call, so a new value applies to all later
        // reports.
        @JvmField
        var LOG_TAG: String = "MTAccount"

        @JvmStatic
        fun fromJsonError(text: String): String {
            return "fromJson error:$text"
        }

        @JvmStatic
        fun httpCodeError(code: Int): String {
            return "http code is not 200:$code"
        }

        @JvmStatic
        fun convert2String(e: Throwable?): String {
            return stackTraceToString(e)
        }

        @JvmStatic
        fun report(level: Level, sense: Sense, field: Field, path: String, log: String) {
            writeLog(level, sense, field, path, log)
        }

        // Returns the printed stack trace of e, including its causes, or an empty string when e is
        // null.
        @JvmStatic
        private fun stackTraceToString(e: Throwable?): String {
            if (e != null) {
                val stringWriter = StringWriter()
                val printWriter = PrintWriter(stringWriter)
                e.printStackTrace(printWriter)
                return stringWriter.buffer.toString() ?: ""
            }
            return ""
        }

        @JvmStatic
        private fun writeLog(level: Level, sense: Sense, field: Field, path: String, log: String) {
            val json = JSONObject()
            json.put(KEY_ACCOUNT_SDK_VERSION, AccountSdkFacade.getVersion())
            json.put(KEY_SENSE, sense.value)
            json.put(KEY_FIELD, field.value)
            json.put(KEY_PATH, path)
            json.put(KEY_LOG, log)
            json.put(KEY_LEVEL, level.value)
            val sdkConfig = AccountSdkFacade.config
            sdkConfig.logReporter
                .report(level, LOG_TAG, json)
        }
    }
}
