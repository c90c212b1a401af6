/*
 * Holds the FAQ list adapter. FaqAdapter binds each FaqBean's string resources into an
 * accountsdk_faq_item row through ViewHolder. It numbers rows from 1 and shows the description
 * only when one is set.
 */
package com.renvozo.library.account.activity.help.viewmodel

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.account.R

class AccountSdkFaqViewModel(application: Application) : AndroidViewModel(application) {


    /**
     * This is lateinit and must be assigned before anything reads it, otherwise an
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var faqAdapter: FaqAdapter

    class FaqAdapter(private val faqs: List<FaqBean>) : RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(parent.context).inflate(
                R.layout.accountsdk_faq_item,
                parent,
                false
            )
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val faq = faqs[position]
            val context = holder.answerView.context
            // Position 0 shows "1" followed by the account_sdk_comma string.
            holder.answerIndexView.text =
                (position + 1).toString() + context.getString(R.string.account_sdk_comma)
            holder.answerView.setText(faq.answer)
            val desc = faq.desc
            // A desc of zero or less counts as absent. Both branches set visibility because
            // recycled holders may still show an earlier row's state.
            if (desc > 0) {
                holder.answerDescView.setText(desc)
                holder.answerDescView.visibility = View.VISIBLE
            } else {
                holder.answerDescView.visibility = View.GONE
            }
        }

        override fun getItemCount(): Int {
            return faqs.size
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val answerIndexView: TextView = itemView.findViewById(R.id.tv_faq_answer_index)
        val answerView: TextView = itemView.findViewById(R.id.tv_faq_answer)
        val answerDescView: TextView = itemView.findViewById(R.id.tv_faq_answer_desc)
    }

    /**
     * Both fields are string resource ids. A desc of 0 means the row has no description.
     */
    data class FaqBean(
        @StringRes val answer: Int,
        @StringRes val desc: Int
    )
}
