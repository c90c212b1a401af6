/*
 * Previews a hangout that is being created, built entirely from intent extras. The hangout,
 * creator id and team are read lazily under the keys "hangout_data", "create_uid" and "team_data".
 * initView titles the bar with the hangout name and links it to the scroll view. onCreate places a
 * HangoutPreviewFragment, built from those fields, in details_fragment.
 */
package com.renvozo.groupdating.ui.hangout.preview

import android.os.Bundle
import androidx.fragment.app.commit
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.ActivityHangoutEditPreviewBinding
import com.renvozo.groupdating.libcore.base.BaseVMActivity
import com.renvozo.groupdating.model.bean.HangoutDTO
import com.renvozo.groupdating.model.bean.TeamInfoBean

/**
 * 发起活动-预览
 */
class HangoutEditPreviewActivity: BaseVMActivity<ActivityHangoutEditPreviewBinding>(R.layout.activity_hangout_edit_preview) {

    /**
     * The extra must be present: the non-null assertion throws on first access if it is missing.
     */
    private val hangoutData: HangoutDTO by lazy {
        intent.getParcelableExtra<HangoutDTO>("hangout_data")!!
    }
    private val createUid: Long by lazy {
        // Falls back to -1 when no "create_uid" extra was supplied, and that -1 is passed to the
        // fragment unchanged.
        intent.getLongExtra("create_uid", -1)
    }
    private val teamData: TeamInfoBean by lazy {
        // A missing extra makes the cast to the non-null type throw on first access.
        intent.getSerializableExtra("team_data") as TeamInfoBean
    }

    override fun initData() {
    }

    override fun initView() {
        //聚合标题，滚动控制
        binding.titleBar.run {
            setTitle(hangoutData.name)
            onCloseButtonClick = { finish() }
            setScrollView(binding.scrollView)
        }
    }

    override fun initListener() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a fresh start adds the fragment. After recreation the fragment manager restores the
        // existing one, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                add(
                    R.id.details_fragment,
                    HangoutPreviewFragment.newInstance(
                        name = hangoutData.name,
                        address = hangoutData.address,
                        explain = hangoutData.explain,
                        images = hangoutData.pic.toTypedArray(),
                        dateTime = hangoutData.startTime,
                        longitude = hangoutData.longitude,
                        latitude = hangoutData.latitudes,
                        team = teamData,
                        createUid = createUid,
                        buyer = hangoutData.buyer
                    )
                )
            }
        }
    }

    companion object
}
