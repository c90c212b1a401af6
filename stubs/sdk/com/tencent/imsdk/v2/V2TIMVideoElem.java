/* Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which ships native code and needs Tencent's servers. Written from the app's call sites: a small in-memory IM inside this process. */
package com.tencent.imsdk.v2;

/** A video message (duration in seconds) with its snapshot; URLs are the local files. */
public class V2TIMVideoElem {
    private final String videoPath;
    private final String snapshotPath;
    private final int duration;
    private final int snapshotWidth;
    private final int snapshotHeight;

    V2TIMVideoElem(String videoPath, String snapshotPath, int duration, int snapshotWidth, int snapshotHeight) {
        this.videoPath = videoPath;
        this.snapshotPath = snapshotPath;
        this.duration = duration;
        this.snapshotWidth = snapshotWidth;
        this.snapshotHeight = snapshotHeight;
    }

    public int getDuration() {
        return duration;
    }

    public int getSnapshotWidth() {
        return snapshotWidth;
    }

    public int getSnapshotHeight() {
        return snapshotHeight;
    }

    public void getSnapshotUrl(V2TIMValueCallback<String> callback) {
        callback.onSuccess(snapshotPath);
    }

    public void getVideoUrl(V2TIMValueCallback<String> callback) {
        callback.onSuccess(videoPath);
    }
}
