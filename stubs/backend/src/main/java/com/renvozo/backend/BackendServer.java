// Stands in for the app's backend servers, which can't be reached here.
package com.renvozo.backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend replacement: one HTTP server on 127.0.0.1 that answers the account API, the dating
 * app API, upload, analytics/A-B/APM, push and the H5 pages from what it has been sent, kept in
 * memory ({@link Store}). All groups share one base URL; each host constant of the app is pointed
 * at {@link #baseUrl()} (paths stay as the app writes them).
 *
 * <pre>
 * BackendServer server = new BackendServer().start();
 * String base = server.baseUrl();            // "http://127.0.0.1:PORT/"
 * ... run the app ...
 * server.received("/oauth/access_token.json"); server.store().accounts; server.stop();
 * </pre>
 */
public final class BackendServer {

    /** One endpoint group: answers the call and returns true, or returns false for another group. */
    interface Handler {
        boolean handle(Call call) throws IOException;
    }

    private final Store store = new Store();
    private final List<Call> received = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final Crypto crypto = new Crypto();
    private HttpServer server;
    private ExecutorService executor;

    public BackendServer() {
        handlers.add(new AccountHandler(this));
        handlers.add(new AppApiHandler(this));
        handlers.add(new UploadHandler(this));
        handlers.add(new StatsHandler(this));
        handlers.add(new PushHandler(this));
        handlers.add(new PageHandler(this));
    }

    /** Binds 127.0.0.1 on a free port and starts answering. */
    public BackendServer start() {
        return start(0);
    }

    public synchronized BackendServer start(int port) {
        if (server != null) {
            return this;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("backend replacement cannot bind 127.0.0.1:" + port, e);
        }
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-replacement");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", exchange -> {
            Call call = null;
            try {
                call = new Call(exchange);
                synchronized (received) {
                    received.add(call);
                    received.notifyAll();
                }
                boolean handled = false;
                synchronized (store) {
                    for (Handler handler : handlers) {
                        if (handler.handle(call)) {
                            handled = true;
                            break;
                        }
                    }
                }
                if (!handled) {
                    call.text(404, "no such endpoint: " + call.path);
                }
            } catch (Exception e) {
                if (call != null && !call.answered()) {
                    call.text(500, String.valueOf(e));
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** "http://127.0.0.1:PORT/" (with the trailing slash Retrofit wants). */
    public String baseUrl() {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The same without the trailing slash, for hosts the app appends "/path" to. */
    public String host() {
        String base = baseUrl();
        return base.substring(0, base.length() - 1);
    }

    public Store store() {
        return store;
    }

    /** Every request received so far, oldest first. */
    public List<Call> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The requests whose path ends with the given text (e.g. "/oauth/access_token.json"). */
    public List<Call> received(String pathSuffix) {
        List<Call> found = new ArrayList<>();
        for (Call call : received()) {
            if (call.path.endsWith(pathSuffix)) {
                found.add(call);
            }
        }
        return found;
    }

    /** Waits up to timeoutMs for a request whose path ends with pathSuffix; returns it or null. */
    public Call awaitRequest(String pathSuffix, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (received) {
            while (true) {
                for (Call call : received) {
                    if (call.path.endsWith(pathSuffix)) {
                        return call;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                received.wait(left);
            }
        }
    }

    /** The last verification code sent to a phone ("86", "13800000000") or an e-mail address. */
    public String verifyCode(String phoneCc, String phone) {
        synchronized (store) {
            return store.verifyCodes.get(phoneCc == null ? phone : phoneCc + ":" + phone);
        }
    }

    /** Keys of the analytics and A/B channels; the app's teemo key resources must hold these. */
    public Crypto crypto() {
        return crypto;
    }

    /** Runs the replacement alone: {@code java com.renvozo.backend.BackendServer [port]}. */
    public static void main(String[] args) throws InterruptedException {
        BackendServer server = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }
}
