package com.renvozo.manhattan.ui.home

import android.app.Activity
import com.renvozo.manhattan.model.bean.ConversationBean
import com.renvozo.manhattan.ui.xtool.ZitiaoEditActivity
import com.renvozo.manhattan.ui.xtool.ZitiaoSelectActivity

/**
 * The "+" tab's choices: option one picks screenshots, option two opens an empty chat to edit
 * (empty speaker and message lists, which the editor's makers add to).
 */
class CreateSelectorListener(private val activity: Activity) : CreateSelectorDialog.CreateSelectorListener {
    override fun onOptionOne() {
        ZitiaoSelectActivity.launch(activity, null)
    }

    override fun onOptionTwo() {
        ZitiaoEditActivity.start(activity, ConversationBean(speakers = arrayListOf(), messages = arrayListOf()), null, false, true)
    }
}
