package app.download.permission

import kotlinx.coroutines.ExecutorCoroutineDispatcher
import o.a.a2

object IoDispatchers {

    /**
     * Created once on first use and shared by every caller.
     */
    val ioDispatcher: ExecutorCoroutineDispatcher = a2(5, "OK_IO")
}
