/*
 * Defines the request contract, a POST and a GET, and the HttpResponse holder that implementations
 * fill in with the status code, the body bytes, a success flag and an error type.
 */
package http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;

public abstract class HttpClient {

  public static class HttpResponse {
    /**
     * 请求返回的http status，200 OK，404 NOT_FOUND等
     */
    public int code;
    /**
     * http响应的返回内容
     */
    public byte[] body;

    /**
     * 请求是否成功, 非http code.
     */
    public boolean success;

    /**
     * 错误类型
     */
    public int errorType;

    /**
     * Prints the body as a bracketed list of byte values, not as text, and leaves out success and
     * errorType.
     */
    @Override public String toString() {
      return "HttpResponse{" +
          "code=" + code +
          ", body=" + Arrays.toString(body) +
          '}';
    }
  }

  /**
   * POST 请求
   */
  public abstract HttpResponse post2(@NonNull String url, @Nullable byte[] body);

  /**
   * 查询请求
   */
  public abstract HttpResponse get2(@NonNull String url);

}
