/*
 * Throttles calls by forwarding the first one and ignoring the rest for skipMs; the job in the
 * shared Ref stays active through destinationFunction and the delay.
 */
package com.renvozo.manhattan.libcore.util

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ThrottleFirstHandler(
    private val throttleJob: Ref.ObjectRef<Job?>,
    private val coroutineScope: CoroutineScope,
    private val destinationFunction: (Any?) -> Unit,
    private val skipMs: Long
) : (Any?) -> Unit {
    override fun invoke(param: Any?) {
        // With skipMs 100, calls at 0, 50 and 120 ms forward the first and third.
        if (throttleJob.element == null || throttleJob.element!!.isCompleted) {
            throttleJob.element = coroutineScope.launch {
                destinationFunction(param)
                delay(skipMs)
            }
        }
    }
}
