// Stands in for the app's backend servers, which can't be reached here.
package com.renvozo.backend;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

/**
 * Analytics, A/B and APM: "refresh_gid" (GidHelper; a gid stable per device id), "plain" (event
 * batches of EventUploader, answered "T"), "control" / "urgent_control" (cloud config JSON),
 * "ab_allot" (ABTestingRequestBuilder / ABTestingResponseParser binary frames), "apm/stat"
 * (DefaultUploader, multipart part "Apm") and "switcher/tingyun" (NetworkReporter).
 */
final class StatsHandler implements BackendServer.Handler {

    private final Store store;
    private final Crypto crypto;

    StatsHandler(BackendServer server) {
        this.store = server.store();
        this.crypto = server.crypto();
    }

    @Override
    public boolean handle(Call c) throws IOException {
        switch (c.path) {
            case "/refresh_gid": refreshGid(c); break;
            case "/plain": events(c); break;
            case "/control": {
                Map<String, Object> config = Json.obj("code", 0, "app_key", c.param("app_key"), "switch", Json.obj("upload_interval", 60, "enable", true));
                config.put("applist_switch", 0);
                config.putAll(store.cloudSwitches);
                c.json(config);
                break;
            }
            case "/urgent_control": c.json(Json.obj("code", 0, "app_key", c.param("app_key"), "urgent", 0)); break;
            case "/ab_allot": abAllot(c); break;
            case "/apm/stat": {
                Call.Part part = c.parts.get("Apm");
                byte[] record = part != null ? part.data : c.body;
                store.apmRecords.add(record);
                c.json(Json.obj("code", record.length > 0 ? 0 : 1, "extCode", 0, "count", store.apmRecords.size()));
                break;
            }
            case "/switcher/tingyun": c.json(Json.obj("switch", true, "buildConnection", true, "app", c.param("app"))); break;
            default: return false;
        }
        return true;
    }

    /**
     * The body is the framed request of GidHelper.buildRequestData (or, for a quick check, its JSON
     * itself). The answer is the GidInfo JSON: Id, Status (1 new, 2 changed), UpdateAt and the
     * device fields.
     */
    private void refreshGid(Call c) throws IOException {
        JsonObject request;
        try {
            request = c.body.length > 0 && c.body[0] == '{' ? c.json
                    : Json.parseObject(new String(crypto.open(c.body, 7, 34, false).payload, StandardCharsets.UTF_8));
        } catch (Exception e) {
            request = null;
        }
        if (request == null) {
            c.json(Json.obj("Status", 100, "error", "unreadable request"));
            return;
        }
        JsonObject current = request.has("current_info") ? request.getAsJsonObject("current_info") : new JsonObject();
        String device = firstOf(current, "android_id", "g_uuid", "oaid", "imei", "advertising_id");
        if (device == null) {
            device = Json.str(request, "gid");
        }
        if (device == null) {
            c.json(Json.obj("Status", 202, "error", "no device id"));
            return;
        }
        String gid = store.gids.get(device);
        int status = 1;
        String sentGid = Json.str(request, "gid");
        if (gid == null) {
            gid = sentGid != null && !sentGid.isEmpty() && store.gids.containsValue(sentGid) ? sentGid
                    : String.valueOf(1_000_000_000L + Math.abs(UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8))
                    .getMostSignificantBits() % 8_999_999_999L));
            store.gids.put(device, gid);
        } else if (sentGid != null && !sentGid.isEmpty() && !sentGid.equals(gid)) {
            status = 2;
        }
        store.gidRequests.add(Json.obj("device", device, "gid", gid, "request", request));
        c.json(Json.obj("Id", gid, "Status", status, "UpdateAt", System.currentTimeMillis(), "Ver", 1,
                "Imei", Json.str(current, "imei"), "IccId", Json.str(current, "iccid"), "AndroidId", Json.str(current, "android_id"),
                "DeviceModel", Json.str(current, "model"), "AdsId", Json.str(current, "advertising_id"),
                "GuuId", Json.str(current, "g_uuid"), "OAID", Json.str(current, "oaid"), "VAID", Json.str(current, "vaid"),
                "AAID", Json.str(current, "aaid"), "Mac", ""));
    }

    /**
     * An event batch (RequestBuilder: 8-byte prefix, 40-byte header + RSA key, AES of gzip). The
     * payload is one count byte then the event frames; the readable strings of the frames (event
     * ids, parameters, device fields) are kept in store.eventIds.
     */
    private void events(Call c) throws IOException {
        byte[] payload;
        try {
            payload = Crypto.gunzipIfNeeded(crypto.open(c.body, 8, 40, true).payload);
        } catch (Exception e) {
            c.text(200, "F");
            return;
        }
        store.eventBatches.add(payload);
        store.eventIds.addAll(readableStrings(payload, 1));
        c.text(200, "T");
    }

    /**
     * Request: version byte, 4-byte length, 8-byte identifier, key version byte, AES body of
     * {"gid","meitu_account","imei"}. Answer: 4-byte length, 2-byte status (1 = ok), AES body of
     * {"ab_codes":[{"ab_code","hit_count","status"}]}: one code of each experiment, stable per device.
     */
    private void abAllot(Call c) throws IOException {
        byte[] key = Crypto.hex(Crypto.AB_AES_KEY_HEX);
        JsonObject request;
        try {
            byte[] body = Crypto.slice(c.body, 14, c.body.length);
            request = Json.parseObject(new String(Crypto.aes(Cipher.DECRYPT_MODE, "AES/ECB/PKCS5Padding", key, body), StandardCharsets.UTF_8));
        } catch (Exception e) {
            request = null;
        }
        if (request == null) {
            c.send(200, "application/octet-stream", frame(203, new byte[0]));
            return;
        }
        String device = firstOf(request, "gid", "imei", "meitu_account");
        device = device == null ? "anonymous" : device;
        List<Integer> codes = store.abCodes.get(device);
        if (codes == null) {
            codes = new ArrayList<>();
            int hash = Math.abs(device.hashCode());
            for (int[] experiment : store.abExperiments) {
                codes.add(experiment[hash % experiment.length]);
            }
            store.abCodes.put(device, codes);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int code : codes) {
            list.add(Json.obj("ab_code", code, "hit_count", 0, "status", 1));
        }
        try {
            byte[] answer = Crypto.aes(Cipher.ENCRYPT_MODE, "AES/ECB/PKCS5Padding", key,
                    Json.toJson(Json.obj("ab_codes", list)).getBytes(StandardCharsets.UTF_8));
            c.send(200, "application/octet-stream", frame(1, answer));
        } catch (Exception e) {
            c.send(200, "application/octet-stream", frame(100, new byte[0]));
        }
    }

    private static byte[] frame(int status, byte[] body) {
        ByteBuffer buffer = ByteBuffer.allocate(6 + body.length);
        buffer.putInt(6 + body.length);
        buffer.putShort((short) status);
        buffer.put(body);
        return buffer.array();
    }

    private static String firstOf(JsonObject object, String... keys) {
        for (String key : keys) {
            String value = Json.str(object, key);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return null;
    }

    /** Runs of 3 or more printable UTF-8 characters, from offset on. */
    static List<String> readableStrings(byte[] data, int offset) {
        List<String> found = new ArrayList<>();
        ByteArrayOutputStream run = new ByteArrayOutputStream();
        for (int i = offset; i <= data.length; i++) {
            int b = i < data.length ? data[i] & 0xff : 0;
            if (b >= 0x20 && b != 0x7f) {
                run.write(b);
            } else {
                if (run.size() >= 3) {
                    found.add(run.toString(StandardCharsets.UTF_8));
                }
                run.reset();
            }
        }
        return found;
    }
}
