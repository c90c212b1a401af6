/*
 * Implements the request contract on top of an OkHttp client. post2 and get2 each build a request
 * and pass it to execute2, which runs the call synchronously on the calling thread. execute2 turns
 * either the response or any exception into an HttpResponse, so callers never see an exception
 * from these methods.
 */
package http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpClientImpl extends HttpClient {

  public static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
  public OkHttpClient client;

  public OkHttpClientImpl(OkHttpClient client) {
    this.client = client;
  }

  @Override public HttpResponse post2(@NonNull String url, @Nullable byte[] body) {
    // A null body is sent as an empty octet-stream payload.
    Request request = new Request.Builder().url(url).post(
      RequestBody.create(OCTET_STREAM, body == null ? new byte[0] : body)
    ).build();
    return execute2(request);
  }

  @Override public HttpResponse get2(@NonNull String url) {
    Request request = new Request.Builder().url(url).get().build();
    return execute2(request);
  }

  public final HttpResponse execute2(Request request) {
    HttpResponse result = new HttpResponse();
    // -1 stays as the code when the call throws, which marks that no HTTP status was received.
    result.code = -1;
    try {
      Response response = client.newCall(request).execute();
      // Success means a response arrived at all; a 404 still yields success true with code 404.
      result.success = true;
      result.code = response.code();
      result.errorType = 0;
      result.body = response.body().bytes();
    } catch (Exception e) {
      e.printStackTrace();
      // Error types are 3 for a refused connection, 4 for a socket timeout and 2 for any other
      // exception; success keeps its false default on these paths.
      if (e instanceof ConnectException) {
        result.success = false;
        result.errorType = 3;
      } else if (e instanceof SocketTimeoutException) {
        result.errorType = 4;
      } else {
        result.errorType = 2;
      }
    }
    return result;
  }
}
