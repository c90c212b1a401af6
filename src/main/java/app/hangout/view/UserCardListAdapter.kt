/*
 * Binds each UserBean to a profile card: name with age and a verified icon, school, company and
 * job, a summary, and a photo the viewer can step through with previous and next buttons. The
 * shown photo index lives on the bean as imageShowIndex. convert reads it on every bind and
 * updateImage writes it on each step, so a recycled view that binds the same user again keeps the
 * viewer's place. Any text row with missing data is hidden, and a click on the card goes to
 * onUserCardClick.
 */
package app.hangout.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renvozo.groupdating.libcore.ext.clickWithTrigger as onClick
import app.download.permission.AvatarImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renvozo.groupdating.model.bean.UserBean
import com.renvozo.manhattan.R

class UserCardListAdapter(
    users: MutableList<UserBean>,
    private val onUserCardClick: (avatar: UserBean) -> Unit
) : BaseQuickAdapter<UserBean, BaseViewHolder>(R.layout.team_card_user_card_item, users) {
    companion object {
        /**
         * An extension on the adapter so it can use the adapter's context. It does nothing when
         * showingIndex falls outside the photo list, so stepping before the first photo or past
         * the last one is ignored.
         */
        private fun UserCardListAdapter.updateImage(
            imageView: ImageView,
            preButton: View,
            nextButton: View,
            userBean: UserBean,
            showingIndex: Int
        ) {
            userBean.pic?.let {
                if (showingIndex in it.indices) {
                   //展示图片
                    AvatarImageLoader.loadAvatar(context, it[showingIndex], imageView)

                    // Stored so a later convert of this bean loads this photo.
                    userBean.imageShowIndex = showingIndex

                    //设置切换图片的按钮显示
                    if (showingIndex == 0) {
                        // The first photo hides previous, the last hides next, and any other shows
                        // both. Example: with 4 photos, index 2 shows both and index 3 shows only
                        // previous.
                        preButton.visibility = View.GONE
                        nextButton.visibility = View.VISIBLE
                    } else if (showingIndex == it.size - 1) {
                        preButton.visibility = View.VISIBLE
                        nextButton.visibility = View.GONE
                    } else {
                        preButton.visibility = View.VISIBLE
                        nextButton.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun convert(holder: BaseViewHolder, userBean: UserBean) {
        val nickName = userBean.nickname
        //年龄
        val age = if (userBean.getAge() <= 0) "" else (" \u00b7 ${userBean.getAge()}")

        //昵称＋年龄
        with(holder.getView<TextView>(R.id.user_name_age_text)) {
            // Age is appended as a middle dot and the number, and only when it is above 0; for
            // example, age 27 adds " · 27".
            text = (nickName + age)
            //验证通过
            if (userBean.identityStatus == 2) {
                // The end drawable shows only when identityStatus is 2; the else clears it because
                // a recycled view would otherwise keep the previous user's icon.
                setCompoundDrawablesWithIntrinsicBounds(0, 0, userBean.getUserVerifyStateIcon(), 0)
            } else {
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        }

        //学校
        holder.setText(R.id.user_school_text, userBean.school)
        // Gone when school is null or empty.
        holder.setGone(R.id.user_school_text, userBean.school.isNullOrEmpty())

        //公司＋职位
        val company = userBean.company
        val job = userBean.job
        // Company and job are joined with one space, so when only one is present the text has a
        // leading or trailing space, e.g. null and "Designer" gives " Designer"; the row hides
        // only when both are missing.
        holder.setText(R.id.user_company_text, "${company.orEmpty()} ${job.orEmpty()}")
        holder.setGone(R.id.user_company_text, company.isNullOrEmpty() && job.isNullOrEmpty())

        //简介
        val des = userBean.des
        holder.setText(R.id.user_summary_text, des)
        holder.setGone(R.id.user_summary_text, des.isNullOrEmpty())
        // The summary icon hides along with its text.
        holder.setGone(R.id.user_summary_icon, des.isNullOrEmpty())

        //用户照片
        val userImage = holder.getView<ImageView>(R.id.user_image_view)
        val preButton = holder.getView<View>(R.id.pre_avatar_button)
        val nextButton = holder.getView<View>(R.id.next_avatar_button)

        // Loads the photo at the stored index, so a rebind shows the one the viewer last stepped
        // to; with no photos nothing is loaded here.
        userBean.pic?.let {
            if (it.isNotEmpty()) {
                //展示图片
                AvatarImageLoader.loadAvatarDefault(context, it[userBean.imageShowIndex], userImage)
            }
        }

        //设置切换图片的按钮显示
        if (userBean.pic.isNullOrEmpty()) {
            // No photos and a single photo (the final else) both hide the two buttons.
            preButton.visibility = View.GONE
            nextButton.visibility = View.GONE
        } else if (userBean.pic!!.size > 1) {
            // With two or more photos, previous shows when the index is above 0 and next shows
            // when it is below the last index. Example: 3 photos at index 0 show only next.
            preButton.visibility = if (userBean.imageShowIndex > 0) View.VISIBLE else View.GONE
            nextButton.visibility = if (userBean.imageShowIndex < userBean.pic!!.size - 1) View.VISIBLE else View.GONE
        } else {
            preButton.visibility = View.GONE
            nextButton.visibility = View.GONE
        }


        //切换图片
        preButton.onClick {
            // Handlers are set again on every bind, so a recycled card steps through the current
            // user's photos; the index goes one down or up, and updateImage ignores values out of
            // range.
            updateImage(userImage, preButton, nextButton, userBean, userBean.imageShowIndex - 1)
        }

        nextButton.onClick {
            updateImage(userImage, preButton, nextButton, userBean, userBean.imageShowIndex + 1)
        }

        holder.itemView.onClick {
            // Hands the whole bean to onUserCardClick.
            onUserCardClick.invoke(userBean)
        }
    }
}
