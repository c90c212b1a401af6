// Stands in for the app's backend servers, which can't be reached here.
package com.renvozo.backend;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The H5 pages the app opens in its web views: user agreement and privacy policy ("/terms/...",
 * "/agreement", "/privacy"), the official page ("/app/index.html"), the account web UI's sign-up check ("/"), any other "*.html", and the
 * feedback page ("/feedback", "/product/...") that keeps what is posted to it.
 */
final class PageHandler implements BackendServer.Handler {

    private final Store store;

    PageHandler(BackendServer server) {
        this.store = server.store();
    }

    @Override
    public boolean handle(Call c) throws IOException {
        String p = URLDecoder.decode(c.path, StandardCharsets.UTF_8);
        if (p.startsWith("/feedback") || p.startsWith("/product/")) {
            feedback(c);
        } else if (p.contains("agreement")) {
            c.html(page("用户协议", "<p>欢迎使用本应用。使用前请阅读本协议。</p><p>本页由本机的后端替身提供。</p>"));
        } else if (p.contains("privacy") || p.contains("protection_policy") || p.contains("保护政策")) {
            c.html(page("个人信息保护政策", "<p>我们只在提供服务所需的范围内处理你的个人信息。</p>"));
        } else if (p.equals("/")) {
            // the account web UI's root; its "#!/web/google/recaptcha" route is the check before an e-mail sign-up: the
            // tap hands a new token back through the app's localstorageset command, which reads MTJs.getParams
            String token = "rc_" + java.util.UUID.randomUUID().toString().replace("-", "");
            store.recaptchaTokens.add(token);
            c.html(page("人机验证", "<script>window.MTJs = window.MTJs || {}; MTJs.getParams = function () { return JSON.stringify("
                    + "{value: {token: '" + token + "'}}); };</script><a href=\"mtcommand://localstorageset?handler=1\">我不是机器人</a>"));
        } else if (p.equals("/app/index.html")) {
            c.html(page("官方主页", "<p>已有 " + store.accounts.size() + " 位用户、" + store.teams.size() + " 个战队。</p>"));
        } else if (p.endsWith(".html")) {
            c.html(page(p.substring(p.lastIndexOf('/') + 1, p.length() - 5), "<p>" + escape(p) + "</p>"));
        } else {
            return false;
        }
        return true;
    }

    private void feedback(Call c) throws IOException {
        if (c.method.equals("POST")) {
            Map<String, String> params = c.params();
            String content = params.getOrDefault("content", params.isEmpty() ? c.text() : params.toString());
            store.feedback.add(content);
            c.html(page("反馈", "<p id=\"done\">感谢反馈，我们已收到（第 " + store.feedback.size() + " 条）。</p>"));
            return;
        }
        StringBuilder list = new StringBuilder();
        for (String item : store.feedback) {
            list.append("<li>").append(escape(item)).append("</li>");
        }
        c.html(page("反馈", "<form method=\"post\" action=\"/feedback\"><textarea name=\"content\"></textarea>"
                + "<input name=\"contact\" placeholder=\"联系方式\"/><button type=\"submit\">提交</button></form><ul>" + list + "</ul>"));
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(title) + "</title></head><body><h1>" + escape(title) + "</h1>" + body + "</body></html>";
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
