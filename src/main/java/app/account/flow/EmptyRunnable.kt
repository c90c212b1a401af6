/*
 * Supplies a Runnable whose run does nothing, for places that require one.
 */
package app.account.flow

class EmptyRunnable : Runnable {

    override fun run() {
        // DO NOTHING
    }


}
