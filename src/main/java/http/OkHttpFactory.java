/*
 * Builds one process-wide OkHttp client, caches it and wraps it for the HttpClient contract.
 * getClient uses double-checked locking on the class, so concurrent first callers share a single
 * instance, and create wraps that instance in a new OkHttpClientImpl. When the app context reports
 * immediate-debug or internal-test mode, the client gets its own TLS context built from the nested
 * trust manager and hostname verifier. Both of those hand every check to the platform defaults.
 */
package http;

import app.context.TeemoContext;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class OkHttpFactory {

  public static OkHttpClient client;

  /**
   * Each call returns a fresh wrapper, but every wrapper shares the same cached OkHttp client.
   */
  public static HttpClient create() {
    return new OkHttpClientImpl(OkHttpFactory.getClient());
  }

  public static OkHttpClient getClient() {
    // This fast path skips the lock once the client exists.
    if (client != null) {
      return client;
    }
    synchronized (OkHttpFactory.class) {
      // The check is repeated under the lock because another thread may have built the client
      // while this one waited.
      if (client != null) {
        return client;
      }
      // Connect, read and write each time out after 10 seconds.
      OkHttpClient.Builder builder = new OkHttpClient.Builder()
          .connectTimeout(10000, TimeUnit.MILLISECONDS)
          .readTimeout(10000, TimeUnit.MILLISECONDS)
          .writeTimeout(10000, TimeUnit.MILLISECONDS)
          .retryOnConnectionFailure(true);
      // 如果是测试环境，则使用单独的证书校验配置
      {
        TeemoContext tc = TeemoContext.getInstance();
        // A null context skips the custom TLS setup, so the client keeps OkHttp's default TLS
        // settings.
        if (tc != null && (tc.isImmediateDebug() || tc.isInternalTest())) {
          TrustAllManager manager = new TrustAllManager();
          SSLContext sslContext = null;
          try {
            sslContext = SSLContext.getInstance("TLS");
            // Null key managers means no client certificate is offered; server trust is decided by
            // the manager.
            sslContext.init(null, new TrustManager[] { manager }, new SecureRandom());
          } catch (KeyManagementException e) {
            e.printStackTrace();
          } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
          }
          // If the TLS context could not be created, the builder is left with its defaults rather
          // than failing the build.
          if (sslContext != null) {
            builder.sslSocketFactory(sslContext.getSocketFactory(), manager);
            builder.hostnameVerifier(new AllowAllHostnameVerifier());
          }
        }
      }
      // The field is assigned only after the builder is fully configured.
      client = builder.build();
      return client;
    }
  }

  public static class TrustAllManager implements X509TrustManager {

    /**
     * This is null when the platform yields no X509 trust manager.
     */
    private final X509TrustManager delegate;

    private TrustAllManager() {
      delegate = defaultTrustManager();
    }

    /**
     * Initializing the factory with a null KeyStore selects the platform's default trust store,
     * and the first X509 manager found is used.
     */
    private static X509TrustManager defaultTrustManager() {
      try {
        TrustManagerFactory factory =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager tm : factory.getTrustManagers()) {
          if (tm instanceof X509TrustManager) {
            return (X509TrustManager) tm;
          }
        }
      } catch (GeneralSecurityException e) {
        e.printStackTrace();
      }
      return null;
    }

    @Override public void checkClientTrusted(X509Certificate[] chain, String authType)
        throws CertificateException {
      // With no delegate, every chain is rejected.
      if (delegate == null) {
        throw new CertificateException("No X509TrustManager available");
      }
      delegate.checkClientTrusted(chain, authType);
    }

    @Override public void checkServerTrusted(X509Certificate[] chain, String authType)
        throws CertificateException {
      if (delegate == null) {
        throw new CertificateException("No X509TrustManager available");
      }
      delegate.checkServerTrusted(chain, authType);
    }

    @Override public X509Certificate[] getAcceptedIssuers() {
      // With no delegate, the list of accepted issuers is empty.
      return delegate == null ? new X509Certificate[0] : delegate.getAcceptedIssuers();
    }
  }

  public static class AllowAllHostnameVerifier implements HostnameVerifier {

    private AllowAllHostnameVerifier() {
    }

    @Override public boolean verify(String s, SSLSession sslSession) {
      // The answer is whatever the platform's default HTTPS hostname verifier decides.
      return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }
  }
}
