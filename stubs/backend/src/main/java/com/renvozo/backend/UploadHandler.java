// Stands in for the app's backend servers, which can't be reached here.
package com.renvozo.backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * Upload: "upload/policy" (TokenFetcher, TokenUtil) hands out per-region key/token/bucket/url;
 * the url takes the file as a multipart form (FormUploader: token, key, file) or in blocks
 * (mkblk / bput / mkfile); the stored bytes are then served at "files/KEY". The upload answer
 * carries the file URL in "data" (what UploadFileCallback and EmojiUploadCallback read).
 */
final class UploadHandler implements BackendServer.Handler {

    static final String UPLOAD_PATH = "/upload/put";
    static final String FILES_PATH = "/files/";

    private final BackendServer server;
    private final Store store;

    UploadHandler(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    @Override
    public boolean handle(Call c) throws IOException {
        if (c.path.equals("/upload/policy")) {
            policy(c);
        } else if (c.path.equals(UPLOAD_PATH)) {
            formUpload(c);
        } else if (c.path.startsWith(UPLOAD_PATH + "/mkblk/")) {
            String ctx = "ctx_" + UUID.randomUUID().toString().replace("-", "");
            store.blocks.put(ctx, c.body);
            c.json(block(ctx, c.body));
        } else if (c.path.startsWith(UPLOAD_PATH + "/bput/")) {
            String[] parts = c.path.substring((UPLOAD_PATH + "/bput/").length()).split("/");
            byte[] before = store.blocks.get(parts[0]);
            if (before == null) {
                c.json(Json.obj("error", "no such block", "err_msg", "no such block"));
                return true;
            }
            ByteArrayOutputStream joined = new ByteArrayOutputStream();
            joined.write(before);
            joined.write(c.body);
            store.blocks.put(parts[0], joined.toByteArray());
            Map<String, Object> answer = block(parts[0], c.body);
            answer.put("offset", joined.size());
            c.json(answer);
        } else if (c.path.startsWith(UPLOAD_PATH + "/mkfile/")) {
            makeFile(c);
        } else if (c.path.startsWith(FILES_PATH)) {
            Store.StoredFile f = store.files.get(c.path.substring(FILES_PATH.length()));
            if (f == null) {
                c.text(404, "no such file");
            } else {
                c.send(200, f.mimeType, f.data);
            }
        } else {
            return false;
        }
        return true;
    }

    /** A JSON array, one element per requested token, each naming its region in "order". */
    private void policy(Call c) throws IOException {
        String app = c.param("app", "app");
        String type = c.param("type", "file");
        String suffix = c.param("suffix", "");
        int count = (int) Math.max(1, Math.min(10, c.longParam("count", 1)));
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        List<Map<String, Object>> answer = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String key = app + "/" + type + "/" + day + "/" + UUID.randomUUID().toString().replace("-", "") + suffix;
            String token = "ut_" + UUID.randomUUID().toString().replace("-", "");
            store.uploadTokens.put(token, key);
            Map<String, Object> region = Json.obj("key", key, "token", token, "bucket", app,
                    "url", server.host() + UPLOAD_PATH, "backup_url", server.host() + UPLOAD_PATH,
                    "ttl", 3600, "connect_timeout", 10, "socket_timeout", 30,
                    "chunk_size", 256 * 1024, "threshold_size", 512 * 1024, "thread_num", 1);
            answer.add(Json.obj("order", List.of("qiniu"), "qiniu", region));
        }
        c.json(answer);
    }

    private void formUpload(Call c) throws IOException {
        String token = c.param("token");
        String key = token == null ? null : store.uploadTokens.get(token);
        Call.Part file = c.parts.get("file");
        if (key == null || file == null) {
            c.send(401, "application/json", Json.toJson(Json.obj("error", "bad token or no file")).getBytes(StandardCharsets.UTF_8));
            return;
        }
        c.json(stored(key, file.contentType, file.data));
    }

    /** mkfile/SIZE/mimeType/B64/fname/B64/key/B64[/x/B64...], body "ctx1,ctx2,...". */
    private void makeFile(Call c) throws IOException {
        String[] parts = c.path.substring((UPLOAD_PATH + "/mkfile/").length()).split("/");
        String key = null;
        String mime = null;
        for (int i = 1; i + 1 < parts.length; i += 2) {
            if (parts[i].equals("key")) {
                key = b64(parts[i + 1]);
            } else if (parts[i].equals("mimeType")) {
                mime = b64(parts[i + 1]);
            }
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (String ctx : c.text().split(",")) {
            byte[] block = store.blocks.remove(ctx.trim());
            if (block != null) {
                data.write(block);
            }
        }
        if (key == null || !store.uploadTokens.containsValue(key)) {
            c.send(401, "application/json", Json.toJson(Json.obj("error", "unknown key")).getBytes(StandardCharsets.UTF_8));
            return;
        }
        c.json(stored(key, mime, data.toByteArray()));
    }

    private Map<String, Object> stored(String key, String mime, byte[] data) {
        Store.StoredFile f = new Store.StoredFile();
        f.key = key;
        f.data = data;
        f.mimeType = mime != null && !mime.isEmpty() && !mime.equals("application/octet-stream") ? mime
                : String.valueOf(URLConnection.guessContentTypeFromName(key)).replace("null", "application/octet-stream");
        f.url = server.baseUrl() + FILES_PATH.substring(1) + key;
        store.files.put(key, f);
        return Json.obj("key", key, "hash", Long.toHexString(crc(data)), "crc32", crc(data), "size", data.length,
                "data", f.url, "url", f.url);
    }

    private static Map<String, Object> block(String ctx, byte[] chunk) {
        return Json.obj("ctx", ctx, "checksum", Long.toHexString(crc(chunk)), "crc32", crc(chunk), "offset", chunk.length);
    }

    private static long crc(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }

    private static String b64(String value) {
        try {
            return new String(Base64.getUrlDecoder().decode(value), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
        }
    }
}
