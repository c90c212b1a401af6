/*
 * Starts a device identifier lookup on a background thread and receives the result through the
 * IIdentifierListener callback. onEvent runs only when the context is ready, the device is on
 * Android 10 or later and testMode is on. It then loads the stored ids into a MdidInfo and starts
 * DeviceInfoThread. That thread calls MdidSdkHelper.InitSdk with this class as listener and logs
 * the returned code and the elapsed time. OnSupport stores the supplied ids and hands the MdidInfo
 * to resultCallback.
 */
package app.mdid;

import android.content.Context;
import android.os.Build;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import app.context.TeemoContext;
import logging.LogUtils;
import analytics.observer.EventHandler;
import analytics.observer.TimedEvent;
import app.contextcheck.ContextNullReporter;

public class MdidTrigger implements IIdentifierListener, EventHandler {
    /**
     * Set while a lookup thread exists; cleared when the thread finishes or fails to start.
     */
    public DeviceInfoThread deviceThread;
    public MdidInfo mdidInfo;
    public TeemoContext sdkCore;

    @Override
    public void onEvent(TimedEvent<String> event) {
        if (ContextNullReporter.isContextReady("MdIdTrigger", "onProcessStart")) {
            this.sdkCore = TeemoContext.getInstance();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && this.sdkCore != null && this.sdkCore.testMode) {
                this.mdidInfo = new MdidInfo(this.sdkCore);
                startGetDeviceThread(this.sdkCore.appContext);
            }
        }
    }

    @Override
    public void OnSupport(boolean supported, IdSupplier idSupplier) {
        if (supported) {
            if (idSupplier == null) {
                return;
            }
            try {
                // mdidInfo must have been created by onEvent before this callback. A
                // NullPointerException here would be caught and printed.
                this.mdidInfo.storeIds(idSupplier);
                TeemoContext teemoContext = this.sdkCore;
                if (teemoContext != null && teemoContext.resultCallback != null) {
                    this.sdkCore.resultCallback.onResult(this.mdidInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.error("MdIdTrigger", "OnSupport ->MdidSdk 不支持设备");
        }
    }

    public class DeviceInfoThread extends Thread {
        public Context context;
        public long startTime;

        public DeviceInfoThread(Context context, long startTime) {
            // The constructor registers the thread itself, so deviceThread is set even before
            // startGetDeviceThread assigns it.
            MdidTrigger.this.deviceThread = this;
            this.startTime = startTime;
            this.context = context;
            setName("Teemo_Mdid_GetDeviceThread");
        }

        @Override
        public void run() {
            try {
                int OnDirectCallCode = MdidTrigger.this.OnDirectCallCode(this.context);
                // The offset is the wall-clock ms from creation to InitSdk's return. For example,
                // created at 1000 and returned at 1350 gives 350.
                long currentTimeMillis = System.currentTimeMillis() - this.startTime;
                MdidTrigger.this.mdidInfo.logErrorCode(OnDirectCallCode);
                LogUtils.error("MdIdTrigger", "OnDirectCallCode ->ErrorCode = " + OnDirectCallCode + "# offset = " + currentTimeMillis);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block clears the reference whether InitSdk returned or threw.
                MdidTrigger.this.deviceThread = null;
            }
        }
    }

    public final int OnDirectCallCode(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    private void startGetDeviceThread(Context context) {
        this.deviceThread = new DeviceInfoThread(context, System.currentTimeMillis());
        LogUtils.error("MdIdTrigger", "startGetDeviceThread -> start ");
        try {
            this.deviceThread.start();
        } catch (Exception e) {
            e.printStackTrace();
            // A thread that failed to start is dropped, so deviceThread does not point at it.
            this.deviceThread = null;
        }
    }
}
