/*
 * Runs one A/B-testing fetch. It asks ABTestingRequestBuilder for an encrypted POST request and
 * sends it asynchronously through the shared OkHttp client. The outcome goes to the callback, cast
 * to RetryCallback. A 200 reply is decrypted by ABTestingResponseParser, and its content is handed
 * to an ABTestingResultApplier posted on ThreadSwitchDispatcher. Any other status code ends the
 * request with finishRequest(false). A network failure or a failed body read goes to
 * handleException.
 */
package app.abtest;

import com.renvozo.library.abtesting.ABTestingManager;
import com.renvozo.library.abtesting.RetryCallback;

import java.io.IOException;

import java.net.HttpURLConnection;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import analytics.dispatch.ThreadSwitchDispatcher;
import http.OkHttpFactory;
import logging.LogUtils;

public class ABTestingFetchTask implements Runnable {
  public final ABTestingRequestBuilder requestBuilder;

  public final ABTestingCallback callback;

  public ABTestingFetchTask(ABTestingRequestBuilder requestBuilder, ABTestingCallback callback) {
    this.requestBuilder = requestBuilder;
    this.callback = callback;
  }

  @Override
  public void run() {
    Request request = this.requestBuilder.buildRequest();
    // A null request means the build or encryption already failed and was logged; nothing is sent
    // and the callback is not notified.
    if (request == null)
      return;
    OkHttpFactory.getClient()
      .newCall(request)
      .enqueue(new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {
            ((RetryCallback)ABTestingFetchTask.this.callback).handleException(e);
          }

          @Override
          public void onResponse(Call call, Response httpResponse) {
            try {
              RetryCallback callback = (RetryCallback)ABTestingFetchTask.this.callback;
              int httpCode = httpResponse.code();
              // The whole body is read before the status code is checked, so an IOException here
              // is handled like a network failure.
              byte[] rawData = httpResponse.body().bytes();
              if (httpCode == HttpURLConnection.HTTP_OK) {
                ABTestingResponseParser response = new ABTestingResponseParser(rawData);
                // The parser never throws on a bad payload and may leave content null; the applier
                // treats null content as an empty result.
                ThreadSwitchDispatcher.instance.post(new ABTestingResultApplier(callback, response.content));
              } else {
                callback.finishRequest(false);
                LogUtils.error("ABTestingManager", "httpResponse.code()=" + httpCode);
              } 
            } catch (IOException e) {
              ((RetryCallback)ABTestingFetchTask.this.callback).handleException(e);
            } 
          }
        });
  }
}
