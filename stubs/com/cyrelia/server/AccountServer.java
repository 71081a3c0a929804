// A stand-in for the account server: it answers the SDK's calls in memory, for the tests and the
// README's example. It listens on account_server from sq_config.properties on the class path.
package com.cyrelia.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringJoiner;
import java.util.UUID;

public class AccountServer {

    public volatile boolean needAuth, ageVerification;
    public volatile String country;

    private static final String[][] COUNTRIES = {
            {"US", "United States", "18", "1"},
            {"GB", "United Kingdom", "18", "44"},
            {"JP", "Japan", "18", "81"},
            {"KR", "South Korea", "19", "82"},
            {"TH", "Thailand", "20", "66"},
            {"TW", "Taiwan", "18", "886"},
    };

    private final String base;
    private final String basePath;
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> checked = new HashSet<>();
    private int nextUid = 100001;

    private static class User {
        String uid, token, uname, password;
        boolean verified;
        final List<Map<String, Object>> safety = new ArrayList<>();
        final Map<String, String> binds = new LinkedHashMap<>();
    }

    /** A refusal: answered as {"state":0,"msg":...}. */
    private static class Refusal extends RuntimeException {
        Refusal(String msg) {
            super(msg);
        }
    }

    private AccountServer(String base, boolean needAuth, boolean ageVerification) throws IOException {
        this.base = base.endsWith("/") ? base : base + "/";
        this.needAuth = needAuth;
        this.ageVerification = ageVerification;
        String c = Locale.getDefault().getCountry();
        this.country = c.isEmpty() ? "US" : c;
        URI uri = URI.create(this.base);
        basePath = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        int port = uri.getPort() != -1 ? uri.getPort() : 80;
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), port), 0);
        server.createContext("/", this::handle);
    }

    public static AccountServer start(boolean needAuth, boolean ageVerification) throws IOException {
        AccountServer s = new AccountServer(readAddress(), needAuth, ageVerification);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        boolean needAuth = true, ageVerification = true;
        String country = null;
        for (String arg : args) {
            if (arg.startsWith("--need-auth=")) {
                needAuth = Boolean.parseBoolean(arg.substring(12));
            } else if (arg.startsWith("--age-verification=")) {
                ageVerification = Boolean.parseBoolean(arg.substring(19));
            } else if (arg.startsWith("--country=")) {
                country = arg.substring(10);
            } else {
                throw new IllegalArgumentException("unknown option " + arg
                        + "; options: --need-auth=true|false --age-verification=true|false --country=XX");
            }
        }
        AccountServer s = start(needAuth, ageVerification);
        if (country != null) {
            s.country = country;
        }
        System.out.println("account server on " + s.base);
    }

    private static String readAddress() throws IOException {
        Properties props = new Properties();
        try (InputStream in = AccountServer.class.getResourceAsStream("/sq_config.properties")) {
            if (in == null) {
                throw new IOException("sq_config.properties is not on the class path");
            }
            props.load(in);
        }
        String address = props.getProperty("account_server", "").trim();
        if (address.isEmpty()) {
            throw new IOException("sq_config.properties has no account_server");
        }
        return address;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String key = path.startsWith(basePath) ? path.substring(basePath.length()) : "";
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            if (key.equals("user_files_collect.html")) {
                send(ex, 200, "text/html", collectPage(p.getOrDefault("token", "")));
            } else if (key.equals("role_list_url")) {
                send(ex, 200, "text/html", page("Customer service",
                        "<p>This is the account server stand-in. No roles are recorded here.</p>\n"));
            } else {
                String body;
                try {
                    Map<String, Object> data = answer(key, p);
                    if (data == null) {
                        send(ex, 404, "text/plain", "not found");
                        return;
                    }
                    body = json(map("state", 1, "msg", "ok", "data", data));
                } catch (Refusal r) {
                    body = json(map("state", 0, "msg", r.getMessage()));
                }
                send(ex, 200, "application/json", body);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** The data of a successful reply, or null for an unknown key. */
    private Map<String, Object> answer(String key, Map<String, String> p) {
        switch (key) {
            case "config_age_url":
                return map("need_auth", needAuth, "enable_age_verification", ageVerification);
            case "guest_register_url": {
                User u = new User();
                u.uid = String.valueOf(nextUid++);
                users.add(u);
                newToken(u);
                return map("uid", u.uid, "token", u.token);
            }
            case "is_exist_user_files_url": {
                User u = user(p, "user_token");
                Map<String, Object> data = map("is_exist", u.verified);
                if (!u.verified) {
                    data.put("user_files_collect_html_url", base + "user_files_collect.html?token=" + u.token);
                }
                return data;
            }
            case "userfiles_age_bind_url": {
                User u = user(p, "token");
                need(p, "real_name");
                need(p, "id_number");
                u.verified = true;
                return map();
            }
            case "phone_area_url": {
                List<Object> list = new ArrayList<>();
                for (String[] c : COUNTRIES) {
                    list.add(map("country", c[0], "area_code", c[3]));
                }
                return map("list", list);
            }
            case "send_code_url":
                sendCode(number(p, "bind_type"), need(p, "bind_msg"));
                return map();
            case "verify_code_url":
                checked.add(checkCode(number(p, "bind_type"), need(p, "bind_msg"), need(p, "verify_code")));
                return map();
            case "safety_bind_url": {
                Map<String, Object> binding = checkedBinding(p);
                User u = user(p, "token");
                User holder = holder(binding);
                if (holder != null && holder != u) {
                    throw new Refusal("already bound to another account");
                }
                if (holder == null) {
                    u.safety.add(binding);
                }
                return map();
            }
            case "safety_unbind_url":
                if (!user(p, "token").safety.remove(checkedBinding(p))) {
                    throw new Refusal("not bound");
                }
                return map();
            case "forget_password_url": {
                User u = holder(checkedBinding(p));
                if (u == null) {
                    throw new Refusal("no account is bound to " + p.get("bind_msg"));
                }
                u.password = need(p, "new_pwd");
                newToken(u);
                return map("token", u.token);
            }
            case "safety_bind_list_url":
                return map("list", new ArrayList<Object>(user(p, "token").safety));
            case "account_safety_bind_url": {
                String uname = need(p, "uname");
                for (User u : users) {
                    if (uname.equals(u.uname)) {
                        return map("uname", u.uname, "list", new ArrayList<Object>(u.safety));
                    }
                }
                throw new Refusal("account not found");
            }
            case "guest_complete_info_url": {
                User u = user(p, "token");
                String uname = need(p, "uname");
                for (User other : users) {
                    if (other != u && uname.equals(other.uname)) {
                        throw new Refusal("account name already taken");
                    }
                }
                u.uname = uname;
                u.password = need(p, "hashed_password");
                newToken(u);
                return map("token", u.token);
            }
            case "pwd_reset_url": {
                User u = user(p, "token");
                if (!need(p, "cur_pwd").equals(u.password)) {
                    throw new Refusal("wrong password");
                }
                u.password = need(p, "new_pwd");
                newToken(u);
                return map("token", u.token);
            }
            case "bind_url": {
                User u = user(p, "token");
                String type = need(p, "login_type");
                String access = need(p, "access_token");
                u.binds.put(type, type + "_" + access.substring(0, Math.min(6, access.length())));
                return map();
            }
            case "unbind_url":
                if (user(p, "token").binds.remove(need(p, "login_type")) == null) {
                    throw new Refusal("not bound");
                }
                return map();
            case "bind_list_url": {
                User u = user(p, "token");
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, String> e : u.binds.entrySet()) {
                    list.add(map("login_type", e.getKey(), "nickname", e.getValue()));
                }
                return map("total", list.size(), "list", list);
            }
            case "push_protocol_report_url":
                System.out.println("push confirm has_click=" + p.get("has_click")
                        + " accept_agreement=" + p.get("accept_agreement"));
                return map();
            case "event_report_url":
                System.out.println(("event " + need(p, "event") + " " + p.getOrDefault("data", "")).trim());
                return map();
            case "country_list_url": {
                List<Object> list = new ArrayList<>();
                for (String[] c : COUNTRIES) {
                    list.add(map("country_code", c[0], "country_name", c[1], "adult_age", Integer.parseInt(c[2])));
                }
                return map("current_country_code", country, "list", list);
            }
            case "send_validation_code_url":
                sendCode(number(p, "send_type"), need(p, "send_target"));
                return map();
            case "verify_validation_code_url":
                checked.add(checkCode(number(p, "send_type"), need(p, "send_target"), need(p, "code")));
                return map();
            case "age_verification_and_collect_user_files_url":
                return ageVerification(user(p, "token"), p);
            default:
                return null;
        }
    }

    private Map<String, Object> ageVerification(User u, Map<String, String> p) {
        String email = p.getOrDefault("email", "");
        if (!email.isEmpty()) {
            if (!checked.contains(email)) {
                throw new Refusal("The email has not been verified");
            }
        } else {
            LocalDate birthday;
            try {
                birthday = LocalDate.parse(need(p, "birthday"));
            } catch (DateTimeParseException e) {
                throw new Refusal("bad birthday, expected yyyy-MM-dd");
            }
            int adultAge = 18;
            for (String[] c : COUNTRIES) {
                if (c[0].equalsIgnoreCase(p.getOrDefault("local_country_code", ""))) {
                    adultAge = Integer.parseInt(c[2]);
                }
            }
            if (Period.between(birthday, LocalDate.now()).getYears() < adultAge) {
                throw new Refusal("Under the legal age");
            }
        }
        u.verified = true;
        return map();
    }

    private void newToken(User u) {
        if (u.token != null) {
            byToken.remove(u.token);
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(u.token, u);
    }

    private User user(Map<String, String> p, String param) {
        User u = byToken.get(need(p, param));
        if (u == null) {
            throw new Refusal("invalid token");
        }
        return u;
    }

    /** The safety binding named by bind_type and bind_msg, once verify_code matches its code. */
    private Map<String, Object> checkedBinding(Map<String, String> p) {
        int type = number(p, "bind_type");
        String msg = need(p, "bind_msg");
        checkCode(type, msg, need(p, "verify_code"));
        return map("bind_type", type, "bind_msg", msg);
    }

    private User holder(Map<String, Object> binding) {
        for (User u : users) {
            if (u.safety.contains(binding)) {
                return u;
            }
        }
        return null;
    }

    private void sendCode(int type, String target) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(type + "|" + target, code);
        System.out.println("code for " + target + ": " + code);
    }

    /** Checks the code sent to target and returns target. */
    private String checkCode(int type, String target, String value) {
        if (!value.equals(codes.get(type + "|" + target))) {
            throw new Refusal("The verification code is incorrect");
        }
        return target;
    }

    private static int number(Map<String, String> p, String name) {
        try {
            return Integer.parseInt(need(p, name));
        } catch (NumberFormatException e) {
            throw new Refusal("bad parameter: " + name);
        }
    }

    private static String need(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.isEmpty()) {
            throw new Refusal("missing parameter: " + name);
        }
        return v;
    }

    private static void parseForm(String form, Map<String, String> into) {
        for (String pair : form == null ? new String[0] : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** Writes maps, lists, strings, numbers, booleans and null as JSON. */
    private static String json(Object o) {
        if (o instanceof Map) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            ((Map<?, ?>) o).forEach((k, v) -> j.add(json(String.valueOf(k)) + ":" + json(v)));
            return j.toString();
        }
        if (o instanceof List) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            ((List<?>) o).forEach(v -> j.add(json(v)));
            return j.toString();
        }
        if (!(o instanceof String)) {
            return String.valueOf(o);
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char c : ((String) o).toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else {
                sb.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
        }
        return sb.append('"').toString();
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + title + "</title></head>\n<body>\n<h3>" + title + "</h3>\n" + body + "</body></html>\n";
    }

    private static String collectPage(String token) {
        return page("Real-name verification", ""
                + "<input type=\"hidden\" id=\"token\" value=\"" + html(token) + "\">\n"
                + "<p><label>Name <input id=\"real_name\"></label></p>\n"
                + "<p><label>ID number <input id=\"id_number\"></label></p>\n"
                + "<p><button id=\"submit\">Submit</button> <span id=\"msg\"></span></p>\n<script>\n"
                + "function v(id) { return encodeURIComponent(document.getElementById(id).value); }\n"
                + "document.getElementById('submit').onclick = function () {\n"
                + "  var xhr = new XMLHttpRequest();\n  xhr.open('POST', 'userfiles_age_bind_url');\n"
                + "  xhr.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');\n"
                + "  xhr.onload = function () {\n    var r = JSON.parse(xhr.responseText);\n"
                + "    document.getElementById('msg').textContent = r.msg;\n    if (!window.sqAuth) return;\n"
                + "    if (r.state == 1) window.sqAuth.onSuccess(); else window.sqAuth.onFailed(r.state, r.msg);\n  };\n"
                + "  xhr.onerror = function () { if (window.sqAuth) window.sqAuth.onFailed(-1, 'network error'); };\n"
                + "  xhr.send('token=' + v('token') + '&real_name=' + v('real_name') + '&id_number=' + v('id_number'));\n"
                + "};\n</script>\n");
    }
}
