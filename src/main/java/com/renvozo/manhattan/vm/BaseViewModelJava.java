/*
 * Shared view-model base that logs a debug line when cleared, tagged with the runtime subclass's
 * simple name.
 */
package com.renvozo.manhattan.vm;

import android.util.Log;

import androidx.lifecycle.ViewModel;

public class BaseViewModelJava extends ViewModel {

    @Override
    public void onCleared() {
        super.onCleared();

        Log.d(getClass().getSimpleName(), "onCleared");
    }
}
