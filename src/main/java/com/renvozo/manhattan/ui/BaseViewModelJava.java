/*
 * Base ViewModel whose onCleared logs a debug line tagged with the concrete subclass's simple
 * name.
 */
package com.renvozo.manhattan.ui;

import android.util.Log;

import androidx.lifecycle.ViewModel;

public class BaseViewModelJava extends ViewModel {

    @Override
    public void onCleared() {
        super.onCleared();
        Log.d(getClass().getSimpleName(), "onCleared");
    }
}
