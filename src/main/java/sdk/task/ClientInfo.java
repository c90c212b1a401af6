/*
 * Pairs a client's Messenger with the queue of uploads waiting for it; the queue is final but the
 * Messenger can be replaced.
 */
package sdk.task;

import android.os.Messenger;

import com.renvozo.mtuploader.bean.MtUploadBean;

import java.util.LinkedList;

public class ClientInfo {
    public Messenger messenger;
    public final LinkedList<MtUploadBean> pendingUploads = new LinkedList<>();

    public ClientInfo(Messenger messenger) {
        this.messenger = messenger;
    }
}
