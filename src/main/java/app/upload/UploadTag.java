/*
 * Shared constants: upload modes recorded in statistics, bean states used by the state manager,
 * and message codes. Codes 1, 4 and 5 are sent to the upload service; 101 to 106 are its replies.
 */
package app.upload;

public interface UploadTag {

    int UPLOAD_ONLY_TYPE = 0;
    int UPLOAD_CHUNK_TYPE = 1;

    int STATE_NONE = 0;
    int STATE_UPLOADING = 1;
    int STATE_PENDING = 2;
    int STATE_CANCELING = 3;

    // Service Message ID
    int UPLOAD_SUCCESS_CALLBACK_MSG = 104;
    int UPLOAD_FAILURE_CALLBACK_MSG = 105;
    int UPLOAD_CANCEL_CALLBACK_MSG = 106;
    int UPLOAD_PROGRESS_CALLBACK_MSG = 103;
    int UPLOAD_START_CALLBACK_MSG = 102;
    int UPLOAD_ERROR_CALLBACK_MSG = 101;

    int UPLOAD_DEFAULT_INIT_MSG = 1;
    int UPLOAD_DOUPLOAD_MSG = 4;
    int UPLOAD_STOPUPLOAD_MSG = 5;
}
