/*
 * Lets the user pick a point of interest from a searchable list and hands it back to the caller.
 * On start, initData asks the view model for the default list. Each edit of the search box
 * refetches with the typed text, and each observed result replaces the adapter's whole list.
 * Tapping a row puts the chosen PoiBean into the result intent and finishes, and Contract launches
 * this screen and reads that same extra back.
 */
package com.renvozo.groupdating.ui.poi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.groupdating.R
import com.renvozo.groupdating.databinding.ActivityPoiBinding
import com.renvozo.groupdating.libcore.base.BaseVMActivity
import com.renvozo.groupdating.model.bean.PoiBean
import org.koin.androidx.viewmodel.ext.android.viewModel

class PoiActivity :
    BaseVMActivity<ActivityPoiBinding>(R.layout.activity_poi) {
    private val adapter = PoiAdapter()

    private val viewModel: PoiViewModel by viewModel()

    override fun initView() {
        setHeightAndPadding(binding.titleBar)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.poiRecyclerView.layoutManager = layoutManager
        binding.poiRecyclerView.adapter = adapter
        // The divider uses the poi_divider drawable, and the !! throws at startup if that resource
        // cannot be loaded.
        DividerItemDecoration(this, layoutManager.orientation)
            .apply { setDrawable(ResourcesCompat.getDrawable(resources, R.drawable.poi_divider, theme)!!) }
            .let { binding.poiRecyclerView.addItemDecoration(it) }
        // This must be assigned before the adapter creates any rows, because each holder copies
        // the callback once when it is created and never reads it again.
        adapter.onItemSelected = {
            setResult(RESULT_OK, Intent().apply { putExtra("result_poi", it) })
            finish()
        }
        binding.poiEditor.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            // Every change, including clearing the box, triggers a fetch. Empty text falls back to
            // the default category listing in the view model, and the cancel button is enabled
            // only while there is text.
            override fun afterTextChanged(s: Editable?) {
                s?.toString()?.let {
                    viewModel.fetchPois(it)
                    binding.cancelButton.isEnabled = it.isNotEmpty()
                }
            }

        })
        // Setting empty text fires afterTextChanged with an empty string, which refetches the
        // default list and disables this button again.
        binding.cancelButton.setOnClickListener { binding.poiEditor.setText("") }
        binding.backButton.setOnClickListener { finish() }
    }

    override fun initListener() {
        viewModel.pois.observe(this) {
            adapter.pois = it
            // The whole list is swapped rather than diffed, so every row is rebound.
            adapter.notifyDataSetChanged()
        }
    }

    override fun initData() {
        viewModel.fetchPois()
    }

    companion object {
        internal const val emptyIndex = 0
    }

    class Contract : ActivityResultContract<Unit, PoiBean?>() {
        override fun createIntent(context: Context, input: Unit): Intent =
            Intent(context, PoiActivity::class.java)

        /**
         * The extra key must match the "result_poi" key used in initView. Back, cancel or any
         * non-OK result yields null.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): PoiBean? =
            if (resultCode == Activity.RESULT_OK && intent != null) intent.getParcelableExtra("result_poi") else null

    }
}
