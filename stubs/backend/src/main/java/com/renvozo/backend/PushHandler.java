// Stands in for the app's backend servers, which can't be reached here.
package com.renvozo.backend;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Push (PushConfig.getBaseUrl() / getHost(), PushRequests, MTPushManager): token and alias
 * binding, the channel strategy, message ack/click and wake statistics ({"code":1} is success
 * there), and the own channel's broker address list and client registration.
 */
final class PushHandler implements BackendServer.Handler {

    private final Store store;

    PushHandler(BackendServer server) {
        this.store = server.store();
    }

    @Override
    public boolean handle(Call c) throws IOException {
        String p = c.path;
        Map<String, String> params = c.params();
        String deviceToken = params.get("device_token");
        if (p.endsWith("/token/upload.json") || p.endsWith("/token/combine.json")) {
            if (deviceToken == null || deviceToken.isEmpty()) {
                c.json(Json.obj("code", 0, "msg", "device_token missing"));
                return true;
            }
            store.pushTokens.put(deviceToken, new LinkedHashMap<>(params));
            if (params.containsKey("aliases")) {
                store.pushAliases.put(deviceToken, params.get("aliases"));
            }
            if (params.containsKey("manu_token")) {
                store.pushTokens.put(params.get("manu_token"), new LinkedHashMap<>(params));
            }
            c.json(Json.obj("code", 1, "msg", "ok"));
        } else if (p.endsWith("/token/clear.json")) {
            boolean known = deviceToken != null && store.pushTokens.remove(deviceToken) != null;
            store.pushAliases.remove(deviceToken);
            c.json(Json.obj("code", known ? 1 : 0, "msg", known ? "ok" : "unknown token"));
        } else if (p.endsWith("/alias/bind.json") || p.endsWith("/alias/unbind.json")) {
            if (deviceToken == null || !store.pushTokens.containsKey(deviceToken)) {
                c.json(Json.obj("code", 0, "msg", "unknown token"));
                return true;
            }
            if (p.endsWith("/bind.json")) {
                store.pushAliases.put(deviceToken, params.get("aliases"));
            } else {
                store.pushAliases.remove(deviceToken);
            }
            c.json(Json.obj("code", 1, "msg", "ok"));
        } else if (p.endsWith("/push/strategy/channel.json")) {
            // the own channel (5) is chosen when the client has it; beside it (combine), the vendor channel whose
            // push service the device reports (Huawei HMS Core 6, Xiaomi 2, OPPO 8, vivo 9) when the client has that too
            String clientChannels = params.getOrDefault("client_channels", "");
            int vendor = params.containsKey("hwid_version") ? 6 : params.containsKey("xmsf_version") ? 2
                    : "1".equals(params.get("support_opush")) ? 8 : "1".equals(params.get("support_vpush")) ? 9 : 0;
            boolean own = clientChannels.matches(".*\\b5\\b.*");
            boolean combine = own && clientChannels.matches(".*\\b" + vendor + "\\b.*");
            List<Integer> channels = combine ? List.of(vendor) : own ? List.of(5) : List.of();
            c.json(Json.obj("code", 1, "channels", channels, "combine", combine, "host", "", "t_then_wake", 0));
        } else if (p.endsWith("/push/message/ack.json") || p.endsWith("/push/message/clicked.json")
                || p.endsWith("/stats/waked.json") || p.endsWith("/stats/waking.json")) {
            Map<String, String> report = new LinkedHashMap<>(params);
            report.put("path", p);
            store.pushReports.add(report);
            c.json(Json.obj("code", 1, "msg", "ok"));
        } else if (p.equals("/push")) {
            c.json(Json.obj("code", 0, "message", "success", "data", Json.obj("push", store.mqttAddresses)));
        } else if (p.equals("/push/1/registration/tokens")) {
            String clientId = params.getOrDefault("clientid", "cid_" + UUID.randomUUID().toString().replace("-", ""));
            String token = "mt_" + UUID.randomUUID().toString().replace("-", "");
            store.pushClients.put(clientId, token);
            c.responseHeader("X-Client-Id", clientId);
            c.json(Json.obj("token", token));
        } else {
            return false;
        }
        return true;
    }
}
