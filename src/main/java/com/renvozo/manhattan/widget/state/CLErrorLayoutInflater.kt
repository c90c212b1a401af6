package com.renvozo.manhattan.widget.state

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.hangout.view.EmptyViewHelper

/**
 * The loading, empty and error views of a list.
 */
object CLErrorLayoutInflater {

    fun inflate(context: Context, recyclerView: ViewGroup): View =
            EmptyViewHelper.createLoadingView(context, recyclerView)

    fun inflateEmpty(context: Context, recyclerView: ViewGroup, text: String?): View =
            EmptyViewHelper.createEmptyView(context, recyclerView, text)

    /** A click on the error view calls retry. */
    fun inflateError(context: Context, recyclerView: ViewGroup, retry: () -> Unit): View =
            EmptyViewHelper.createErrorView(context, recyclerView, { retry() })
}
