/*
 * Base callback whose three hooks do nothing, so subclasses override only the ones they need.
 */
package app.download.permission

import java.io.File

abstract class TransferCallback {

    open fun onTag(tag: String?) {}

    open fun onIndex(index: Int) {}

    open fun onFileSelected(file: File) {}

}
