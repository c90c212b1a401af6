/*
 * Retry action for an emoji page's error view; it reloads the fragment's emojis.
 */
package app.emoji.ui

import app.hangout.view.EmptyViewHelper
import com.renvozo.groupdating.ui.emoji.EmojiPagerFragment

class EmojiRetryListener(private val fragment: EmojiPagerFragment): EmptyViewHelper.RetryListener {
    override fun retry() {
        fragment.loadEmojis()
    }

}
