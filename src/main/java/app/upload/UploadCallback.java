package app.upload;

/**
 * 上传回调接口
 */
public interface UploadCallback {
    /**
     * 开始上传
     *
     * @param id 上传任务id
     */
    void onStart(String id);

    /**
     * 上传成功
     *
     * @param id        上传任务id
     * @param upKey     上传结果信息
     */
    void onSuccess(String id, String upKey);

    /**
     * 上传失败
     *
     * @param id        上传任务id
     * @param errorCode 错误代码
     * @param message   错误详细信息
     */
    void onFailure(String id, int errorCode, String message);

    /**
     * 上传取消
     *
     * @param id        上传任务id
     * @param errorCode 错误代码
     */
    void onCancel(String id, int errorCode);

    /**
     * 上传进度
     *
     * @param id         上传任务id
     * @param percentage 当前进度
     */
    void onProgress(String id, int percentage);

    /**
     * 上传中发生错误
     *
     * @param id        上传任务id
     * @param errorCode 错误代码
     * @param message   错误详细信息
     */
    void onError(String id, int errorCode, String message);
}
