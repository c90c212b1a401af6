/*
 * Binds user profile cards. Each card shows the name with age, a verification icon, school,
 * company and job, a summary and a picture pager. The shown picture index is stored in the
 * UserBean's imageShowIndex, so a rebound card returns to the same picture. The previous/next
 * arrows call showPicture, which updates that index and the arrow visibility together. Image
 * clicks are forwarded as item child clicks.
 */
package com.renvozo.groupdating.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.groupdating.R
import com.renvozo.groupdating.model.bean.UserBean
import app.download.permission.AvatarImageLoader
import com.blankj.utilcode.util.CollectionUtils
import app.utils.ResUtils as ResourceUtils

class UserCardAdapter protected constructor() :
    BaseQuickAdapter<Any, BaseViewHolder>(DEFAULT_VIEW_TYPE) {
    companion object {
        const val DEFAULT_VIEW_TYPE = 0
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        var userBean = item as UserBean
        // Age is appended only when positive; nickname "Ana" with age 25 gives "Ana · 25", and age
        // 0 gives "Ana".
        var age = if (userBean.age > 0)" \u00b7 ${userBean.age}" else ""
        holder.setText(R.id.tv_user_name_age, "${userBean.nickname}$age")
        AvatarImageLoader.loadAvatar(
            context,
            userBean.pic?.getOrNull(userBean.imageShowIndex),
            holder.getView<ImageView>(R.id.iv_image)
        )

        // The third argument puts the verification icon at the right of the name text.
        holder.getView<TextView>(R.id.tv_user_name_age)
            .setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ResourceUtils
                    .getDrawable(userBean.userVerifyStateIcon),
                null
            )

        holder.setText(R.id.tv_user_school, userBean.school)
        holder.setGone(R.id.ll_user_school, TextUtils.isEmpty(userBean.school))

        // A null company or job becomes empty. For example, company null and job "Chef" shows "
        // Chef" with a leading space. The row hides only when both are empty.
        var company = userBean.company ?: ""
        var career = userBean.job ?: ""
        holder.setText(R.id.tv_user_company_career, "$company $career")
        holder.setGone(R.id.ll_user_company_career, TextUtils.isEmpty(company)
                && TextUtils.isEmpty(career))

        holder.setText(R.id.tv_user_summary, userBean.des )
        holder.setGone(R.id.ll_user_summary, TextUtils.isEmpty(userBean.des))



        var previousView = holder.getView<View>(R.id.fl_pre)
        var nextView = holder.getView<View>(R.id.fl_next)

        // A bind sets the arrows from the saved picture index, and shows them only with two or
        // more pictures.
        if (!CollectionUtils.isEmpty(userBean.pic) && userBean.pic!!.size > 1) {
            previousView.visibility = if (userBean.imageShowIndex > 0) View.VISIBLE else View.GONE
            nextView.visibility =
                if (userBean.imageShowIndex < userBean.pic!!.size - 1) View.VISIBLE else View.GONE
        } else {
            previousView.visibility = View.GONE
            nextView.visibility = View.GONE
        }
        // 切换上一张/下一张图片
        previousView.setOnClickListener {
            showPicture(holder.getView(R.id.iv_image), previousView, nextView, userBean,
                userBean.imageShowIndex - 1)
        }
        nextView.setOnClickListener {
            showPicture(holder.getView(R.id.iv_image), previousView, nextView, userBean,
                userBean.imageShowIndex + 1)
        }
        // getItemPosition looks up the position at click time, so the position stays correct after
        // rows are inserted or removed.
        holder.getView<ImageView>(R.id.iv_image)
            .setOnClickListener { setOnItemChildClick(it, getItemPosition(userBean)) }
    }

    /**
     * Ignores an index outside the pic list, so nothing changes. Otherwise it loads that picture,
     * stores the index, then sets the arrows. With 3 pictures, index 0 hides previous and shows
     * next, index 2 shows previous and hides next, and index 1 shows both.
     */
    fun showPicture( imageView: ImageView,previousView: View,
                     nextView: View,userBean: UserBean,currentIndex:Int){
        if (userBean.pic!=null && (currentIndex>=0&&currentIndex<userBean.pic!!.size)){
            AvatarImageLoader.loadAvatar(this.context, userBean.pic!![currentIndex], imageView)
            userBean.imageShowIndex=currentIndex
            if (currentIndex== 0) {
                previousView.visibility = View.GONE
                nextView.visibility = View.VISIBLE
            }else if ( currentIndex== userBean.pic!!.size-1){
                previousView.visibility = View.VISIBLE
                nextView.visibility = View.GONE
            } else {
                previousView.visibility = View.VISIBLE
                nextView.visibility = View.VISIBLE
            }
        }
    }

}
