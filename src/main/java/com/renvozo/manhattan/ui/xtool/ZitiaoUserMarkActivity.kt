/*
 * Lets the user attach people to the speakers the caller passed in, then hands the edited speaker
 * list back as the result. start copies the list into an extra and opens the screen for a result.
 * initView reads the list back, shows only speakers at position 0 or 1 in a grid, and wires item
 * clicks to SpeakerClickListener. The grid items are the same SpeakerBean objects held in
 * speakers, so each change made through a click also shows up in the list returned by the tick
 * button or by back.
 */
package com.renvozo.manhattan.ui.xtool

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.manhattan.utils.UserManager
import app.common.core.ui.user.pick.UserPickCallback
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.animation.AlphaInAnimation
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.renvozo.manhattan.R
import com.renvozo.manhattan.adapter.UserMarkSelectAdapter
import com.renvozo.manhattan.databinding.ActivityZitiaoUserMarkBinding
import com.renvozo.manhattan.libcore.base.BaseVMActivity
import com.renvozo.manhattan.model.bean.SpeakerBean
import com.renvozo.manhattan.ui.user.userpick.UserPickFragment
import com.renvozo.manhattan.widget.dialog.GeneralOptionsBottomDialog
import com.renvozo.manhattan.widget.recyclerview.decoration.RvSpacesItemDecoration

class ZitiaoUserMarkActivity : BaseVMActivity<ActivityZitiaoUserMarkBinding>(R.layout.activity_zitiao_user_mark) {

    companion object{
        private val TAG = ZitiaoUserMarkActivity::class.java.simpleName

        /**
         * The list is copied into an ArrayList so it can travel as a Serializable extra. A caller
         * should match request code 2000 when it reads the result.
         */
        fun start(activity: Activity, speakerList:List<SpeakerBean>){
            activity.startActivityForResult(Intent(activity, ZitiaoUserMarkActivity::class.java).apply {
                putExtra("intent_extra_speakers", ArrayList<SpeakerBean>().also {list->
                    list.addAll(speakerList)
                })
            }, 2000)
        }
    }
    private val adapter: UserMarkSelectAdapter by lazy {  UserMarkSelectAdapter()}


    override fun initView() {
       // If the extra is missing, casting null to a non-null type throws here, so the screen has
       // to be opened through start.
       speakers = intent.getSerializableExtra("intent_extra_speakers") as ArrayList<SpeakerBean>

        binding.topActionBar.setTitleText(StringUtils.getString(R.string.xtool_user_mark))
        // The left button shows a tick, and its click confirms the edits exactly as onBackPressed
        // does, with RESULT_OK and the same extra key.
        binding.topActionBar.setImageLeft(R.drawable.ic_basic_tick)
        binding.topActionBar.setOnClickListenerBack {
            val intent = Intent().apply {
                putExtra("intent_extra_speakers",speakers)
            }
            setResult(RESULT_OK, intent)
            finish()
        }

        // 只保留位置为 0 或 1 的说话人
        val hits = speakers!!.filter {
            it.position == 0 || it.position == 1
        }.toMutableList<Any>()
        // Column count follows the number of shown speakers: one gives 1, two give 2, and zero or
        // three or more give 3. More than two can only happen when several speakers share position
        // 0 or 1.
        val spanCount = when (hits.size) {
            1 -> 1
            2 -> 2
            else -> 3
        }
        binding.recyclerview.apply {
            layoutManager = GridLayoutManager(this@ZitiaoUserMarkActivity, spanCount, RecyclerView.VERTICAL, false)
            addItemDecoration(
                RvSpacesItemDecoration(
                    SizeUtils.dp2px(20f),
                    0,
                    SizeUtils.dp2px(20f),
                    SizeUtils.dp2px(62f)
                )
            )
            adapter = this@ZitiaoUserMarkActivity.adapter
            this@ZitiaoUserMarkActivity.adapter.animationEnable = true
            this@ZitiaoUserMarkActivity.adapter.adapterAnimation = AlphaInAnimation()
            // The listener keeps a reference to this activity so it can change speakerSelect and
            // open dialogs on it.
            this@ZitiaoUserMarkActivity.adapter.setOnItemClickListener(SpeakerClickListener(this@ZitiaoUserMarkActivity))
        }

        // hits was built as a list of Any, so the click handler casts each item back to
        // SpeakerBean.
        adapter.setNewInstance(hits)

    }

    /**
     * Stays null until initView runs, and is the list sent back as the result.
     */
    var speakers: ArrayList<SpeakerBean>? = null

    /**
     * Holds the most recently clicked speaker, and is kept after the click has been handled.
     */
    var speakerSelect: SpeakerBean? = null

    class SpeakerClickListener(
        private val hostActivity: ZitiaoUserMarkActivity
    ) : OnItemClickListener {
        override fun onItemClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            pos: Int
        ) {
            hostActivity.apply {
                speakerSelect = adapter.data[pos] as SpeakerBean
                Log.d(className, "position: $pos  speakerSelect : $speakerSelect")
                speakerSelect?.apply {
                    // Position 1 works as a toggle. With no user, a click sets the current user,
                    // and a second click clears it again. The whole grid is then redrawn.
                    if (position == 1) {
                        if (user == null) {
                            user = UserManager.currentUser()
                        } else {
                            user = null
                        }
                        adapter.notifyDataSetChanged()
                    } else if (position == 0) {
                        // Position 0 opens the picker when no user is set. When a user is already
                        // set, it asks whether to remove or change that user.
                        if (user == null) {
                            showUserPicker(this@SpeakerClickListener.hostActivity)
                        } else {
                            GeneralOptionsBottomDialog()
                                .also { dialog->
                                    dialog.setTextList(
                                        *arrayOf(
                                            StringUtils.getString(R.string.xtool_user_mark_remove),
                                            StringUtils.getString(R.string.xtool_user_mark_modify)
                                        )
                                    )
                                    // Inside speakerSelect?.apply, this is the clicked
                                    // SpeakerBean, so the chosen option acts on that speaker.
                                    dialog.itemClickListener =
                                        OptionClickListener(
                                            this,
                                            this@SpeakerClickListener,
                                            adapter
                                        )
                                    dialog.show(supportFragmentManager, "")
                                }

                        }
                    }
                }
            }
        }

        class OptionClickListener(
            private val speaker: SpeakerBean,
            private val clickListener: SpeakerClickListener,
            private val adapter: BaseQuickAdapter<*,*>,
        ): GeneralOptionsBottomDialog.ItemClickListener {
            /**
             * Indices follow the order of setTextList: 0 is remove and 1 is modify. Any other
             * index does nothing.
             */
            override fun onItemClick(position: Int) {
                when(position) {
                    0 -> {
                        speaker.user = null
                        adapter.notifyDataSetChanged()
                    }
                    1 -> showUserPicker(this@OptionClickListener.clickListener.hostActivity)
                }

            }
        }


    }


    /**
     * Back returns the edited list with RESULT_OK instead of cancelling, so edits are kept
     * whichever way the screen is left.
     */
    override fun onBackPressed() {
        val intent = Intent().apply {
            putExtra("intent_extra_speakers",speakers)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun initData() {

    }

    override fun initListener() {
    }
}

/**
 * A new picker fragment is made on each call, and its callback is given this activity.
 */
private fun showUserPicker(maskDetectActivity: ZitiaoUserMarkActivity) {
    val fragment = UserPickFragment.newInstance()
    fragment.setCallback(UserPickCallback(maskDetectActivity))
    fragment.show(maskDetectActivity.supportFragmentManager, "")
}
