/*
 * Keeps the OAID, VAID and AAID device identifiers and mirrors them into storage. The constructor
 * loads the stored values. storeIds replaces the fields with what an IdSupplier reports and writes
 * each non-empty value that differs from storage. logErrorCode logs a fixed message for each of
 * five known init result codes.
 */
package app.mdid;

import com.bun.supplier.IdSupplier;

import app.context.TeemoContext;
import logging.LogUtils;
import app.storage.PrefsKey;
import app.storage.StorageManager;

public class MdidInfo {
    public String oaid;
    public String vaid;
    public String aaid;

    public MdidInfo(TeemoContext teemoContext) {
        StorageManager storage = teemoContext.storage;
        this.oaid = storage.getValue(PrefsKey.deviceIdOaid);
        this.vaid = storage.getValue(PrefsKey.deviceIdVaid);
        this.aaid = storage.getValue(PrefsKey.deviceIdAaid);
    }

    /**
     * Any code other than the five listed logs nothing.
     */
    public void logErrorCode(int errorCode) {
        if (errorCode == 1008612) {
            LogUtils.error("MdidInfo", "OnDirectCallCode ->ErrorCode = " + errorCode + "# 不支持设备");
        } else if (errorCode == 1008613) {
            LogUtils.error("MdidInfo", "OnDirectCallCode ->ErrorCode = " + errorCode + "# 加载配置文件出错");
        } else if (errorCode == 1008611) {
            LogUtils.error("MdidInfo", "OnDirectCallCode ->ErrorCode = " + errorCode + "# 不支持的设备厂商");
        } else if (errorCode == 1008614) {
            LogUtils.error("MdidInfo", "OnDirectCallCode ->ErrorCode = " + errorCode + "# 获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
        } else if (errorCode == 1008615) {
            LogUtils.error("MdidInfo", "OnDirectCallCode ->ErrorCode = " + errorCode + "# 反射调用出错");
        }
    }

    /**
     * A null supplier changes nothing. Exceptions from the supplier are caught and printed.
     */
    public void storeIds(IdSupplier idSupplier) {
        if (idSupplier != null) {
            try {
                if (idSupplier.isSupported()) {
                    LogUtils.error("MdidInfo", "OnSupport ->MdidSdk 支持设备");
                    StorageManager storage = TeemoContext.getInstance().storage;
                    String oaid = idSupplier.getOAID();
                    // The field is overwritten even when the reported id is empty while storage
                    // keeps the old value, so the field and storage can differ after this call.
                    this.oaid = oaid;
                    if (!oaid.isEmpty()) {
                        PrefsKey oaidKey = PrefsKey.deviceIdOaid;
                        // Comparing first skips a storage write when the id has not changed.
                        if (!this.oaid.equals(storage.getValue(oaidKey))) {
                            LogUtils.error("MdidInfo", "OnSupport ->MdidSdk OAID = " + this.oaid);
                            storage.putValue(oaidKey, this.oaid);
                        }
                    }
                    String vaid = idSupplier.getVAID();
                    this.vaid = vaid;
                    if (!vaid.isEmpty()) {
                        PrefsKey vaidKey = PrefsKey.deviceIdVaid;
                        if (!this.vaid.equals(storage.getValue(vaidKey))) {
                            LogUtils.error("MdidInfo", "OnSupport ->MdidSdk VAID = " + this.vaid);
                            storage.putValue(vaidKey, this.vaid);
                        }
                    }
                    String aaid = idSupplier.getAAID();
                    this.aaid = aaid;
                    if (!aaid.isEmpty()) {
                        PrefsKey aaidKey = PrefsKey.deviceIdAaid;
                        if (!this.aaid.equals(storage.getValue(aaidKey))) {
                            LogUtils.error("MdidInfo", "OnSupport ->MdidSdk AAID = " + this.aaid);
                            storage.putValue(aaidKey, this.aaid);
                            return;
                        }
                        return;
                    }
                    return;
                }
                // Reached only when isSupported returned false, because every path through the
                // supported branch returns.
                LogUtils.error("MdidInfo", "OnSupport ->MdidSdk 不支持设备");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
