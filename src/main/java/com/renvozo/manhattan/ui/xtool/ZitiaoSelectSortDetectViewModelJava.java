/*
 * Keeps a path-to-result map of chat detection results. Both methods run the detector and
 * overwrite the entry for that path. detectResults starts without a value, so a map must be set on
 * it first. Putting into the map does not call setValue.
 */
package com.renvozo.manhattan.ui.xtool;

import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.ThreadUtils;
import com.renvozo.manhattan.ui.BaseViewModelJava;

import modules.app.feature.detect.chat.ChatDetector;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

public class ZitiaoSelectSortDetectViewModelJava extends BaseViewModelJava {

    public ExecutorService executor = ThreadUtils.a(-1, 5);
    public MutableLiveData<HashMap<String, Boolean>> detectResults = new MutableLiveData<>();

    public void detectFile(String path) {
        detectResults.getValue().put(path, ChatDetector.INSTANCE.detect(new File(path)));
    }

    public void redetectFile(String path) {
        detectResults.getValue().put(path, ChatDetector.INSTANCE.detect(new File(path)));
    }
}
