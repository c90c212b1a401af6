/*
 * Collects a request's URL, method, headers and parameter maps and turns them into an OkHttp
 * Request. buildRequest appends query parameters to the URL, sets headers, then picks GET or POST:
 * an explicit method wins, otherwise no body parameters means GET and any body parameter means
 * POST. buildBody chooses the POST body shape from which of the four body maps are non-empty, and
 * every body except the empty one is wrapped so upload progress reaches progressListener.
 */
package app.net;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.download.callback.body.ProgressRequestBody;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**将OkHttp的请求集中化
 * Requestspec 请求方法封装
 * 1.url 链接 必须有此字段
 * 2.headers  请求头
 * 3.params   请求参数： formParams      表单参数
 *                      multipartParams 文本字段（仅一项时 key 作为 MediaType，value 作为正文）
 *                      fileParams      文件
 *                      byteParams      二进制数据
 *                      queryParams     追加到 url 上的 query 参数
 * 4.method 请求相关方法
 * 5.call  请求 句柄
 */

public class    RequestSpec {

    public static final String TAG = "c";

    /**
     * Receives progress for every wrapped body and is passed to ProgressRequestBody as is, even
     * when null.
     */
    public ProgressRequestBody.ProgressListener progressListener;
    /**
     * Stays null unless the constructor received GET or POST, which leaves buildRequest to choose
     * from the parameters.
     */
    public String method = null;            //设置或得到链接的请求方法 GET/POST
    /**
     * setUrl stores the normalized form here, or an empty string when parsing fails.
     */
    public String url = "";                 //存储或得到链接

    /**
     * ConcurrentHashMap rejects null keys and values, so every parameter in these maps needs both.
     */
    public ConcurrentHashMap<String, String> queryParams = new ConcurrentHashMap<>();    //存储或得到参数对
    public ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<>(); //设置或得到请求头信息
    public ConcurrentHashMap<String, String> formParams = new ConcurrentHashMap<>();  //Post参数
    /**
     * With exactly one entry the key is parsed as the media type and the value becomes the raw
     * body; with more, each entry is a text form-data part.
     */
    public ConcurrentHashMap<String, String> multipartParams = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, File> fileParams = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, byte[]> byteParams = new ConcurrentHashMap<>();

    /**
     * Set by HttpManager once a call is created, so the spec can reach its in-flight call.
     */
    public Call call = null;
    /**
     * Shared across builds; buildRequest sets url and headers on it each time, and buildBody sets
     * the body.
     */
    public Request.Builder requestBuilder = new Request.Builder();

    /**
     * The check ignores surrounding whitespace and case but the stored value keeps them; any other
     * name such as PUT, or an empty string, leaves method null, and a null argument throws on the
     * length call.
     */
    public RequestSpec(String method) {
        //用于Post 、 Get
        if (method.length() > 0 && (method.trim().equalsIgnoreCase("GET") || method.trim().equalsIgnoreCase("POST"))) {
            this.method = method;
        }
    }

    public RequestSpec() {
        //用于定制化 POST 、GET 请求
        this.method = null;
    }

    /**
     * Every POST body except the empty-parameter one passes through here.
     */
    public final RequestBody wrapBody(RequestBody body) {
        //业务请求,仅此处监听进度
        return new ProgressRequestBody(body, progressListener);
    }

    public final Request buildBody() {

        // Reached only when POST is forced with no parameters; it sends an empty octet-stream body
        // without progress wrapping.
        if (hasNoParams()) {
            //如果 都是空的参数 那么按post空处理
            requestBuilder.post(RequestBody.create(MediaType.parse("application/octet-stream"), ""));
        }else if (!formParams.isEmpty() && multipartParams.isEmpty() && fileParams.isEmpty() && byteParams.isEmpty()) {
            //仅有form表单
            FormBody.Builder builder = new FormBody.Builder();
            // Form fields are URL-encoded into one form body, in the map's iteration order rather
            // than insertion order.
            for (Map.Entry<String, String> formParam : formParams.entrySet()) {
                builder.add(formParam.getKey(), formParam.getValue());
            }
            requestBuilder.post(wrapBody(builder.build()));


        } else if (formParams.isEmpty() && !multipartParams.isEmpty() && fileParams.isEmpty() && byteParams.isEmpty()) {
            //仅有正文信息
            if (multipartParams.size() > 1) {
                // Several text fields become one multipart/form-data body with one part per entry.
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                for (Map.Entry<String, String> multipartParam : multipartParams.entrySet()) {
                    builder.addFormDataPart(multipartParam.getKey(), multipartParam.getValue());
                }
                requestBuilder.post(wrapBody(builder.build()));
            } else {
                // Single entry, for example key application/json with a JSON string value, sends
                // that string as the whole body with that content type; a key that cannot be
                // parsed gives a null media type.
                MediaType mediaType = null;
                for (Map.Entry<String, String> stringStringEntry : multipartParams.entrySet()) {
                    mediaType = MediaType.parse(stringStringEntry.getKey());
                    String value = stringStringEntry.getValue();
                    RequestBody requestBody = RequestBody.create(mediaType, value);
                    requestBuilder.post(wrapBody(requestBody));
                    break;
                }
            }



        } else if (formParams.isEmpty() && multipartParams.isEmpty() && !fileParams.isEmpty() && byteParams.isEmpty()) {
            //仅有文件
            if (fileParams.size() > 1) {
                // Each file becomes a part named by its key, with the file's own name as the
                // filename.
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                for (Map.Entry<String, File> fileParam : fileParams.entrySet()) {
                    File file = fileParam.getValue();
                    builder.addFormDataPart(fileParam.getKey(), file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));

                }
                requestBuilder.post(wrapBody(builder.build()));

            } else {
                // A lone file is sent as the raw octet-stream body, so its key and filename are
                // not transmitted.
                for (Map.Entry<String, File> stringFileEntry : fileParams.entrySet()) {
                    File file = stringFileEntry.getValue();
                    RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);

                    requestBuilder.post(wrapBody(body));
                    break;
                }
            }


        } else if (formParams.isEmpty() && multipartParams.isEmpty() && fileParams.isEmpty() && !byteParams.isEmpty()) {
            //仅有2进制处理
            if (byteParams.size() > 1) {
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                for (Map.Entry<String, byte[]> byteParam : byteParams.entrySet()) {
                    String key = byteParam.getKey();
                    byte[] value = byteParam.getValue();
                    // Byte arrays carry no filename, so the key serves as both the part name and
                    // the filename.
                    builder.addFormDataPart(byteParam.getKey(), key, RequestBody.create(MediaType.parse("application/octet-stream"), value));
                }
                requestBuilder.post(wrapBody(builder.build()));

            } else {
                // A lone byte array becomes the raw body and its key is dropped.
                for (Map.Entry<String, byte[]> stringFileEntry : byteParams.entrySet()) {
                    byte[] value = stringFileEntry.getValue();
                    RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), value);

                    requestBuilder.post(wrapBody(body));
                    break;
                }
            }

        } else {
            //混合

            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            // Reached when two or more kinds of body map are non-empty; all entries go into one
            // multipart body, so form params lose URL encoding and become plain text parts.
            multipartBuilder.setType(MultipartBody.FORM);

            // 4.1. 处理 URL 编码的普通表单数据
            if (!formParams.isEmpty()) {
                // Each form param becomes its own named form-data part.
                for (Map.Entry<String, String> multipartParam : formParams.entrySet()) {
                    multipartBuilder.addFormDataPart(multipartParam.getKey(), multipartParam.getValue());
                }
            }

            // 4.2. 处理普通文本字段
            if (!multipartParams.isEmpty()) {
                for (Map.Entry<String, String> multipartParam : multipartParams.entrySet()) {
                    multipartBuilder.addFormDataPart(multipartParam.getKey(), multipartParam.getValue());
                }
            }

            // 4.3. 处理文件/字节流
            if (!fileParams.isEmpty()) {
                for (Map.Entry<String, File> fileParam : fileParams.entrySet()) {
                    File file = fileParam.getValue();
                    multipartBuilder.addFormDataPart(fileParam.getKey(), file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
                }
            }
            if (!byteParams.isEmpty()) {
                for (Map.Entry<String, byte[]> byteParam : byteParams.entrySet()) {
                    String key = byteParam.getKey();
                    byte[] value = byteParam.getValue();
                    multipartBuilder.addFormDataPart(byteParam.getKey(), key, RequestBody.create(MediaType.parse("application/octet-stream"), value));

                }
            }

            // 5. 设置最终的请求体
            RequestBody body = multipartBuilder.build();
            requestBuilder.post(wrapBody(body));
        }

        // Depends on buildRequest having set url and headers first; the builder throws if no url
        // was ever set.
        return requestBuilder.build();
    }

    /**
     * 构建 Request
     *
     * @return 构建好的 Request
     */
    public Request buildRequest() {
        //若有 query 参数，则把它们追加到 url 上
        String newUrl = url;
        //若有参数队
        if ((queryParams != null)
                && (!queryParams.isEmpty())) {
            // HttpUrl.parse returns null for strings it cannot parse, such as the empty string
            // setUrl leaves on failure; query params are then dropped and requestBuilder.url
            // throws on that string, which enqueue reports through onFailure.
            HttpUrl httpUrl = HttpUrl.parse(url);

            if (httpUrl == null) {
                newUrl = url;
            } else {
                HttpUrl.Builder builder = httpUrl.newBuilder();

                for (Map.Entry<String, String> qP : queryParams.entrySet()) {
                    // Names and values are percent-encoded and appended after any existing query,
                    // so url ?a=1 plus entry b=2 gives ?a=1&b=2.
                    builder.addQueryParameter(qP.getKey(), qP.getValue());
                }

                HttpUrl dstHttpUrl = builder.build();
                newUrl = dstHttpUrl.toString();
            }
        }

        requestBuilder.url(newUrl);
        // Replaces every header on the shared builder; Headers.of throws on names or values
        // containing characters HTTP headers do not allow.
        requestBuilder.headers(Headers.of(headers));

        //如果设定了固定的请求类型
        if (method != null) {
            // An explicit GET returns without a body even when body maps hold entries, so those
            // parameters are not sent.
            if (method.trim().equalsIgnoreCase("GET")) {
                return requestBuilder.build();
            } else if (method.trim().equalsIgnoreCase("POST")) {
                // An explicit POST always builds a body, taking the empty-body branch when there
                // are no parameters.
                return buildBody();
            }
        }
        //如果无参数 就是GET的请求，否则 就是POST
        if (hasNoParams()) {
            return requestBuilder.build();
        } else {
            return buildBody();
        }
    }

    /**
     * Ignores queryParams and headers because neither ever contributes to a body.
     */
    public final boolean hasNoParams() {
        return formParams.isEmpty()
                && multipartParams.isEmpty()
                && fileParams.isEmpty()
                && byteParams.isEmpty();
    }


    public void setUrl(String url) {
        HttpUrl httpUrl = null;
        try {
            httpUrl = HttpUrl.parse(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (httpUrl == null) {
            this.url = "";
        } else {
            this.url = httpUrl.toString();
        }


    }
}
