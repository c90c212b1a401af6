/*
 * Bridges DatePickerDialog to a coroutine by resuming the continuation with [year, month,
 * dayOfMonth], where month is zero-based as DatePicker reports it.
 */
package app.hangout.edit

import android.app.DatePickerDialog
import android.widget.DatePicker
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class DateSetCallback(val continuation: Continuation<Array<Int>>) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        continuation.resume(arrayOf(year, month, dayOfMonth))
    }
}
