/*
 * Sends uploads through the inherited OkHttp client, either as a multipart form or as a raw body.
 * Each method builds the body from the request's file, or from its byte array when no file is set.
 * It wraps that body for progress and cancellation only when a checker or listener is given, then
 * hands the POST to execute3 for headers, execution and response parsing.
 */
package app.net.upload;

import app.log.PuffLog;

import com.renvozo.puff.Puff;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 一般上传实现.
 */
public class DefaultUploader extends HttpUploader {

    public DefaultUploader(Puff.Server configData, boolean enableQuic) {
        super(configData, enableQuic);
    }

    @Override
    public Puff.Response postMultipart(
            final String url,
            final UploadRequest request,
            final CancelChecker cancelChecker,
            final ProgressListener listener
    ) {
        final RequestBody fileBody;
        // The file takes precedence; data is used only when file is null.
        if (request.file != null) {
            fileBody = RequestBody.create(MediaType.parse(request.mimeType), request.file);
        } else {
            fileBody = RequestBody.create(MediaType.parse(request.mimeType), request.data);
        }

        final MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();

        String filename = request.fileName;
        try {
            // Spaces become "+" and non-ASCII characters become percent escapes, so "a b.jpg"
            // becomes "a+b.jpg". If encoding throws, the raw name is kept.
            filename = URLEncoder.encode(filename, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            PuffLog.warn(e);
        }

        multipartBuilder.addFormDataPart("file", filename, fileBody);

        // Each form parameter is sent as text through String.valueOf, so a null value is sent as
        // the string "null".
        for (Map.Entry<String, Object> param : request.formParams.entrySet()) {
            multipartBuilder.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
        }

        multipartBuilder.setType(MediaType.parse("multipart/form-data"));

        final RequestBody multipartRequestBody = multipartBuilder.build();
        final RequestBody requestBody;
        if (null != cancelChecker || null != listener) {
            requestBody = new ProgressRequestBody(multipartRequestBody, cancelChecker, listener);
        } else {
            requestBody = multipartRequestBody;
        }

        final Request.Builder requestBuilder = new Request.Builder().url(url).post(requestBody);
        return execute3(requestBuilder, request);
    }

    @Override
    public Puff.Response postBinary(
            final String url,
            final UploadRequest request,
            final CancelChecker cancelChecker,
            final ProgressListener listener
    ) {
        final RequestBody fileBody;
        if (request.file != null) {
            fileBody = RequestBody.create(MediaType.parse(request.mimeType), request.file);
        } else {
            fileBody = RequestBody.create(MediaType.parse(request.mimeType), request.data);
        }

        final RequestBody requestBody;
        // The raw file or data bytes form the whole request body here, with no form wrapping and
        // no file name.
        if (null != listener || null != cancelChecker) {
            requestBody = new ProgressRequestBody(fileBody, cancelChecker, listener);
        } else {
            requestBody = fileBody;
        }

        final Request.Builder requestBuilder = new Request.Builder().url(url).post(requestBody);
        return execute3(requestBuilder, request);
    }
}
