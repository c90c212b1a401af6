/*
 * Factory that returns a new TopicPublishSelectAdapter each time it is invoked.
 */
package com.renvozo.manhattan.ui.xtool

import com.renvozo.manhattan.adapter.TopicPublishSelectAdapter

object TopicPublishSelectAdapterProvider : kotlin.jvm.functions.Function0<TopicPublishSelectAdapter> {

    override fun invoke(): TopicPublishSelectAdapter = TopicPublishSelectAdapter()

}
