/*
 * Wraps a native text detector. The class loads two native libraries, builds one native instance
 * from a model stored in the app assets, and keeps its handle for the native detect and destroy
 * calls. getInstance lazily creates a single shared detector.
 */
package com.renvozo.manhattan.chatdetector;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ChatDetector {
    static {
        // Runs on first use of the class; a missing library throws UnsatisfiedLinkError before any
        // instance exists.
        System.loadLibrary("chatdetecter");
        System.loadLibrary("Manis");
    }

    public static volatile ChatDetector instance;

    public static native long nativeCreateWithModelPath(String path);

    public static native long nativeCreateWithModelData(byte[] buffer, int size);

    public static native void nativeDestroy(long nativeHandle);

    public static native int nativeDetect(long nativeHandle, byte[] byte32, int wordCount, int limit);

    /**
     * Stays 0 when the model could not be read, since the constructor catches the error and native
     * creation never runs.
     */
    public long nativeHandle;

    /**
     * Uses double-checked locking on the volatile field; the assetManager is used only by the call
     * that creates the instance.
     */
    public static ChatDetector getInstance(AssetManager assetManager) {
        if (instance == null) {
            synchronized (ChatDetector.class) {
                if (instance == null) instance = new ChatDetector(assetManager);
            }
        }
        return instance;
    }

    public ChatDetector(AssetManager assetManager) {
        AssetFileDescriptor assetFileDescriptor = null;
        InputStream is = null;
        try {
            assetFileDescriptor = assetManager.openFd("model_cap_cls_normal_2_6.manis");
            int modelSize = (int) assetFileDescriptor.getLength();
            byte[] mbuffer = new byte[modelSize];
            is = assetFileDescriptor.createInputStream();
            is.read(mbuffer);
            Log.d("ChatDetector", "ModelSize:" + modelSize);
            nativeHandle = nativeCreateWithModelData(mbuffer, modelSize);
        } catch (FileNotFoundException e) {
            Log.e("ChatDetector", e.getMessage());
        } catch (IOException e) {
            Log.e("ChatDetector", e.getMessage());
        } finally {
            // Each close has its own try, so a failure closing the stream still lets the
            // descriptor be closed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e("ChatDetector", e.getMessage());
                }
            }
            if (assetFileDescriptor != null) {
                try {
                    assetFileDescriptor.close();
                } catch (IOException e) {
                    Log.e("ChatDetector", e.getMessage());
                }
            }
        }
    }

}
