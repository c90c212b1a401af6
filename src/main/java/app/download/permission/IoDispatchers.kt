/*
 * Holds one shared coroutine dispatcher backed by a fixed pool of five threads named OK_IO.
 */
package app.download.permission

import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.newFixedThreadPoolContext

object IoDispatchers {

    val ioDispatcher: ExecutorCoroutineDispatcher = newFixedThreadPoolContext(5, "OK_IO")
}
