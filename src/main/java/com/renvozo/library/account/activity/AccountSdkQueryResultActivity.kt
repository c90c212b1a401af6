/*
 * Shows, for display only, the login methods found for a queried account. The caller hands the
 * bean to start, which stores it as a serializable extra. onCreate reads the bean back, shows the
 * response message or a default string, and gives the method list to ResultAdapter. The adapter
 * turns each entry into one formatted line in a disabled row.
 */
package com.renvozo.library.account.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import com.renvozo.library.account.R
import com.renvozo.library.account.bean.AccountSdkLoginMethodBean
import com.renvozo.library.account.widget.AccountSdkNewTopBar

/**
 * 查询到的登录方式，只显示
 */
class AccountSdkQueryResultActivity : BaseAccountSdkActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.accountsdk_query_result_activity)
        val topBar = findViewById<AccountSdkNewTopBar>(R.id.accountsdk_login_top_bar)
        topBar.setOnBackClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        // The extra is cast as nullable because it may be missing. In that case the screen closes
        // at once and sets up nothing.
        val serializableExtra = intent.getSerializableExtra(LOGIN_METHOD_BEAN)
        val loginMethodBean = serializableExtra as AccountSdkLoginMethodBean?
        if (loginMethodBean == null) {
            finish()
            return
        }
        var msg = loginMethodBean.response.msg
        // A null or empty message from the response is replaced by the default string resource.
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.accountsdk_query_result_msg)
        }
        val methodBeans = loginMethodBean.response.method_list
        val contentList = findViewById<ListView>(R.id.content_list)
        // A null method list leaves the ListView without an adapter, so only the message is shown.
        if (methodBeans != null) {
            contentList.adapter = ResultAdapter(methodBeans)
        }
        val tvMsg = findViewById<TextView>(R.id.tv_msg)
        tvMsg.text = msg
    }

    /**
     * It is an inner class so it can call getString and use the activity as the context for
     * inflating rows.
     */
    inner class ResultAdapter(
            private val methodList: Array<AccountSdkLoginMethodBean.MethodBean>) : BaseAdapter() {
        override fun getCount(): Int {
            return methodList.size
        }

        /**
         * The row text comes from a format string resource, filled with the entry's method and
         * content.
         */
        override fun getItem(position: Int): String {
            return getString(R.string.accountsdk_query_result_item, methodList[position].method,
                    methodList[position].content)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // A recycled convertView is reused when there is one. Otherwise a row is inflated
            // against the parent without being attached to it.
            val result = convertView ?: LayoutInflater.from(this@AccountSdkQueryResultActivity).inflate(
                    R.layout.accountsdk_query_result_item, parent, false)
            // Each row is disabled so the list only displays the results.
            result.isEnabled = false
            // If the row's root view is not a TextView, the row stays blank.
            if (result is TextView) {
                result.text = getItem(position)
            }
            return result
        }
    }

    companion object {
        /**
         * The same key is used to write the extra in start and to read it in onCreate.
         */
        private const val LOGIN_METHOD_BEAN = "login_method_bean"

        @JvmStatic
        fun start(context: Context, loginMethodBean: AccountSdkLoginMethodBean) {
            val intent = Intent(context, AccountSdkQueryResultActivity::class.java)
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start this screen.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra(LOGIN_METHOD_BEAN, loginMethodBean)
            context.startActivity(intent)
        }
    }
}
