/*
 * Bridges TimePickerDialog to a coroutine by resuming the continuation with [hourOfDay, minute],
 * where the hour is in 24-hour form.
 */
package app.hangout.edit

import android.app.TimePickerDialog
import android.widget.TimePicker
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class TimeSetCallback(val continuation: Continuation<Array<Int>>) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        continuation.resume(arrayOf(hourOfDay, minute))
    }
}
