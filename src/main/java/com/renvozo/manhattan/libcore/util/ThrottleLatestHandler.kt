/*
 * Throttles calls: the first call after an idle period waits intervalMs, then forwards whatever
 * param the latest call stored.
 */
package com.renvozo.manhattan.libcore.util

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ThrottleLatestHandler(
    private val latestParam: Ref.ObjectRef<Any?>,
    private val throttleJob: Ref.ObjectRef<Job?>,
    private val coroutineScope: CoroutineScope,
    private val intervalMs: Long,
    private val destinationFunction: (Any?) -> Unit
) : (Any?) -> Unit {

    override fun invoke(param: Any?) {
        // Storing before the job check lets calls inside the window replace the param that will be
        // sent.
        latestParam.element = param
        if (null == throttleJob.element || throttleJob.element!!.isCompleted) {
            throttleJob.element = coroutineScope.launch {
                delay(intervalMs)
                // Reading the Ref here, not param, means calls at 0 and 50 ms with intervalMs 100
                // deliver the 50 ms param.
                destinationFunction(latestParam.element)
            }
        }
    }
}
