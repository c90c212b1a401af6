package kotlinx.android.synthetic.main.activity_video_course

import android.app.Activity
import android.widget.TextView
import com.google.android.exoplayer2.ui.PlayerView
import com.renvozo.manhattan.R
import com.renvozo.manhattan.widget.TopActionBar

/* The view accessors of activity_video_course that the Kotlin Android extensions generated. */

val Activity.top_action_bar: TopActionBar
    get() = findViewById(R.id.top_action_bar)

val Activity.player_view: PlayerView
    get() = findViewById(R.id.player_view)

val Activity.tv_publish: TextView
    get() = findViewById(R.id.tv_publish)
