package kotlinx.android.synthetic.main.activity_startup_law_clause

import android.app.Activity
import android.widget.TextView
import com.renvozo.manhattan.R

/* The view accessors of activity_startup_law_clause that the Kotlin Android extensions generated. */

val Activity.tv_des: TextView
    get() = findViewById(R.id.tv_des)

val Activity.tv_agrere_enter: TextView
    get() = findViewById(R.id.tv_agrere_enter)
