/*
 * Debounces calls, forwarding a param only after waitMs pass with no newer call; the pending job
 * lives in the caller's Ref.
 */
package com.renvozo.manhattan.libcore.util

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DebounceHandler(
    private val debounceJob: Ref.ObjectRef<Job?>,
    private val coroutineScope: CoroutineScope,
    private val waitMs: Long,
    private val destinationFunction: (Any?) -> Unit
) : (Any?) -> Unit {
    override fun invoke(param: Any?) {
        // Cancelling drops the earlier param, so calls at 0 and 100 ms with waitMs 300 deliver
        // only the second, at about 400 ms.
        debounceJob.element?.cancel()
        debounceJob.element = coroutineScope.launch {
            delay(waitMs)
            destinationFunction(param)
        }
    }
}
