package com.renvozo.manhattan.kt.ui.rank.user

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** The achievement page the ranking's "达标" buttons open; it shows nothing yet. */
class FansAchieveActivity : AppCompatActivity() {

    companion object {
        fun startActivity(fragment: Fragment) {
            fragment.startActivity(Intent(fragment.requireContext(), FansAchieveActivity::class.java))
        }
    }
}
