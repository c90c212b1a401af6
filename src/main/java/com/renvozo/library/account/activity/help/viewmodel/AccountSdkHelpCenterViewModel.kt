/*
 * Holds the help center's two tool adapters, both QuickToolAdapter, along with a shared expanded
 * flag and item click listener. Each adapter shows a list of string resource ids using the layout
 * it is given. Whether that layout contains iv_icon decides the mode: numbered question rows, or
 * icon tiles with a per-tool image. Clicks go to HelpCenterClickListener with an index, the tool
 * id and the holder. The holder exposes this ViewModel, so the listener can reach its shared
 * state.
 */
package com.renvozo.library.account.activity.help.viewmodel

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.lifecycle.AndroidViewModel
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.account.R

class AccountSdkHelpCenterViewModel(application: Application) : AndroidViewModel(application) {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    var isExpanded = false
    /**
     * This is lateinit and must be set before it is read.
     */
    lateinit var onItemCLickListener: OnItemClickListener
    lateinit var primaryToolAdapter: QuickToolAdapter
    lateinit var secondaryToolAdapter: QuickToolAdapter

    /**
     * The adapter is inner because ViewHolder is inner, and building one needs this ViewModel
     * instance.
     */
    inner class QuickToolAdapter(
        private val tools: List<Int>,
        @LayoutRes private val layoutId: Int
    ) :
        RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(parent.context).inflate(
                layoutId,
                parent,
                false
            )
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val context = holder.itemView.context
            val tool = tools[position]

            val ivIcon = holder.iconView
            // A layout without iv_icon uses list mode. The index view may also be missing, in
            // which case the safe call skips numbering.
            if (ivIcon == null) {
                holder.questionIndexView?.text =
                    (position + 1).toString() + context.getString(R.string.account_sdk_comma)
                holder.questionView.text = context.getString(tool)
                // In list mode, the whole row is clickable and uses index 0.
                holder.itemView.setOnClickListener(HelpCenterClickListener(0, tool, holder))
            } else {
                holder.questionView.setText(tool)
                // The icon is chosen by comparing the tool with five known string ids. Any other
                // id sets no image here.
                if (tool == R.string.accountsdk_login_forget_password) {
                    ivIcon.setImageResource(R.drawable.accountsdk_login_forget_password)
                } else if (tool == R.string.accountsdk_query_login_method) {
                    ivIcon.setImageResource(R.drawable.accountsdk_query_login_method)
                } else if (tool == R.string.accountsdk_query_bind_method) {
                    ivIcon.setImageResource(R.drawable.accountsdk_query_bind_method)
                } else if (tool == R.string.account_sdk_no_email_verification_code_received) {
                    ivIcon.setImageResource(R.drawable.account_sdk_no_email_verification_code_received)
                } else if (tool == R.string.account_sdk_no_mobile_phone_verification_code_received) {
                    ivIcon.setImageResource(R.drawable.account_sdk_no_mobile_phone_verification_code_received)
                }
                // The icon uses index 1 and the question text uses index 2, so a listener can tell
                // which part was tapped.
                ivIcon.setOnClickListener(HelpCenterClickListener(1, tool, holder))
                holder.questionView.setOnClickListener(HelpCenterClickListener(2, tool, holder))
            }

        }

        override fun getItemCount(): Int {
            return tools.size
        }
    }

    inner class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        /**
         * Lets click handling that only holds the holder reach the enclosing ViewModel and its
         * shared fields.
         */
        val viewModel: AccountSdkHelpCenterViewModel get() = this@AccountSdkHelpCenterViewModel
        /**
         * These views are nullable because findViewById returns null when the inflated layout
         * lacks that id. That absence is what selects the adapter's mode.
         */
        var iconView: ImageView? = itemView.findViewById(R.id.iv_icon)
        val questionView: TextView = itemView.findViewById(R.id.tv_question)
        var questionIndexView: TextView? = itemView.findViewById(R.id.tv_question_index)
    }

}
