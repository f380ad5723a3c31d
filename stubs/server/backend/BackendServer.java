/*
 * Stand-in for the app's backend. The real server behind http://203.0.113.10:8080/ can't be had, so runs and
 * tests point the JVM's HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=port()) at this server, which
 * receives the app's absolute-form requests and serves them by path. It keeps its data in memory, seeded from
 * stubs/server/backend/seed.json (path relative to the working directory, the project root), computes every
 * reply from that data, and serves the static files of stubs/server/files at /files/<name>.
 *
 * JSON replies are {"code":200,"data":...} on success, else {"code":4xx,"msg":"..."}, always with HTTP status
 * 200; an unknown path gets HTTP 404, a known path with the wrong method HTTP 405.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
    private static final String SEED = "stubs/server/backend/seed.json";
    private static final String FILES = "stubs/server/files";
    private static final String DEFAULT_HOST = "203.0.113.10:8080";
    private static final int PAGE_SIZE = 10;
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");
    private static final Pattern FILE_NAME = Pattern.compile("[A-Za-z0-9_-][A-Za-z0-9._-]*");
    /** Path (without the leading "/") -> the method it takes. */
    private static final Map<String, String> ROUTES = new HashMap<String, String>();

    static {
        String[] get = {"api/sys/auditing", "api/home/getData", "api/jq/querShouCang", "api/user/getHelpInfo",
                "api/user/getSmsCode", "api/user/login", "api/jq/getUserInfo"};
        String[] post = {"api/fc/getData", "api/jq/addShouCang", "api/jq/delShouCang", "api/fc/checkCollection",
                "api/user/clickProduct", "api/user/setFeedback", "api/jq/updateUserInfo"};
        for (String p : get) {
            ROUTES.put(p, "GET");
        }
        for (String p : post) {
            ROUTES.put(p, "POST");
        }
    }

    private static BackendServer instance;

    private final HttpServer http;
    private final Random random = new SecureRandom();
    private JSONObject data;

    /** A refused request: becomes {"code": code, "msg": msg}. */
    private static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Starts the server once per JVM; later calls reset the data to the seed and return the same server. */
    public static synchronized BackendServer start() {
        if (instance == null) {
            instance = new BackendServer();
        } else {
            instance.reset();
        }
        return instance;
    }

    private BackendServer() {
        reset();
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }
        }));
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Reloads the seed: products, banners, help, versions; no users, favourites, feedback or codes. */
    public synchronized void reset() {
        try {
            String text = new String(Files.readAllBytes(new File(SEED).toPath()), StandardCharsets.UTF_8);
            JSONObject d = new JSONObject(text);
            d.put("users", new JSONArray());
            d.put("favourites", new JSONObject());
            d.put("feedbacks", new JSONArray());
            d.put("sms", new JSONObject());
            data = d;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read the seed " + new File(SEED).getAbsolutePath(), e);
        }
    }

    /** The live in-memory data: seed keys plus users, favourites {uid: [pid]}, feedbacks and sms {phone: code}. */
    public synchronized JSONObject data() {
        return data;
    }

    /** The last code "sent" to that phone, or null. */
    public synchronized String smsCodeFor(String phone) {
        JSONObject sms = data.optJSONObject("sms");
        return sms == null || !sms.has(phone) ? null : sms.optString(phone);
    }

    /** The stored feedback entries {uid, content}. */
    public synchronized JSONArray feedbacks() {
        return data.optJSONArray("feedbacks");
    }

    // ---- dispatch ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            path = path == null ? "" : path.replaceFirst("^/+", "");
            String method = ex.getRequestMethod();
            if (path.startsWith("files/")) {
                if (!"GET".equals(method)) {
                    sendPlain(ex, 405, "Method Not Allowed");
                } else {
                    serveFile(ex, path.substring("files/".length()));
                }
                return;
            }
            String wanted = ROUTES.get(path);
            if (wanted == null) {
                sendPlain(ex, 404, "Not Found");
                return;
            }
            if (!wanted.equals(method)) {
                sendPlain(ex, 405, "Method Not Allowed");
                return;
            }
            JSONObject reply;
            try {
                synchronized (this) {
                    reply = route(path, ex);
                }
            } catch (Refusal r) {
                reply = new JSONObject().put("code", r.code).put("msg", r.getMessage());
            }
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                sendPlain(ex, 500, "Internal Server Error");
            } catch (IOException | RuntimeException ignored) {
                // the reply had already begun
            }
        } finally {
            ex.close();
        }
    }

    private JSONObject route(String path, HttpExchange ex) throws IOException, JSONException {
        String host = host(ex);
        switch (path) {
            case "api/sys/auditing":
                return auditing(query(ex), host);
            case "api/home/getData":
                return home(host);
            case "api/fc/getData":
                return find(body(ex), host);
            case "api/jq/querShouCang":
                return favourites(user(header(ex, "uid")), host);
            case "api/jq/addShouCang":
                return addFavourite(body(ex));
            case "api/jq/delShouCang":
                return delFavourite(body(ex));
            case "api/fc/checkCollection":
                return checkFavourite(body(ex));
            case "api/user/clickProduct":
                return clickProduct(body(ex));
            case "api/user/setFeedback":
                return feedback(body(ex));
            case "api/user/getHelpInfo":
                return help();
            case "api/user/getSmsCode":
                return smsCode(query(ex).get("phone"));
            case "api/user/login":
                return login(header(ex, "phone"), header(ex, "token"));
            case "api/jq/updateUserInfo":
                return updateUser(body(ex));
            case "api/jq/getUserInfo":
                return ok(user(header(ex, "uid")));
            default:
                throw new IllegalStateException("no handler for " + path);
        }
    }

    // ---- endpoints ----

    private JSONObject auditing(Map<String, String> q, String host) throws JSONException {
        String version = q.get("version");
        if (version == null || version.trim().isEmpty()) {
            throw new Refusal(400, "缺少版本号");
        }
        version = version.trim();
        JSONObject d = new JSONObject();
        d.put("status", version.equals(data.optString("review_version")) ? 1 : 0);
        JSONObject newest = data.optJSONObject("newest");
        if (newest != null && compareVersions(newest.optString("version"), version) > 0) {
            boolean must = newest.optBoolean("force") || compareVersions(version, newest.optString("reqVersion")) < 0;
            String url = absolute(host, newest.optString("url"));
            d.put("updateurl", url);
            d.put("updatelog", newest.optString("describe"));
            d.put("ismustupdate", must ? 0 : 1);
            d.put("version", newest.optString("version"));
            d.put("versionCode", newest.optString("versionCode"));
            d.put("url", url);
            d.put("describe", newest.optString("describe"));
            d.put("reqVersionCode", newest.optString("reqVersionCode"));
            d.put("reqVersion", newest.optString("reqVersion"));
            d.put("force", newest.optBoolean("force"));
        }
        return ok(d);
    }

    private JSONObject home(String host) throws JSONException {
        List<JSONObject> banners = sortedByOrder(data.optJSONArray("banners"));
        JSONArray b = new JSONArray();
        for (JSONObject banner : banners) {
            if (banner.optInt("is_use") == 1) {
                JSONObject v = copy(banner);
                v.put("banner_src", absolute(host, banner.optString("banner_src")));
                v.put("banner_href", absolute(host, banner.optString("banner_href")));
                b.put(v);
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject p : onShelf()) {
            list.put(view(p, host));
        }
        return ok(new JSONObject().put("banner", b).put("list", list));
    }

    private JSONObject find(JSONObject body, String host) throws JSONException {
        int page = (int) number(body.opt("pageNum") == null ? "1" : body.opt("pageNum"), "pageNum");
        if (page < 1) {
            throw new Refusal(400, "页码错误");
        }
        String identity = body.optString("identity", "0").trim();
        int wantedIdentity = "0".equals(identity) || identity.isEmpty() ? 0 : (int) number(identity, "identity");
        int[] money = range(body.optString("money", "0"), "money");
        int[] time = range(body.optString("time", "0"), "time");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject p : onShelf()) {
            if (wantedIdentity != 0 && !contains(p.optJSONArray("identities"), wantedIdentity)) {
                continue;
            }
            if (money != null && (money[0] > p.optInt("amount_max") || money[1] < p.optInt("amount_min"))) {
                continue;
            }
            if (time != null && (time[0] > p.optInt("time_max") || time[1] < p.optInt("time_min"))) {
                continue;
            }
            found.add(p);
        }
        String orders = body.optString("orders", "0").trim();
        Comparator<JSONObject> by = null;
        if ("2".equals(orders)) {
            by = Comparator.comparingDouble((JSONObject p) -> p.optDouble("success_rate", 0)).reversed();
        } else if ("3".equals(orders)) {
            by = Comparator.comparingDouble((JSONObject p) -> p.optDouble("loan_speed", Double.MAX_VALUE));
        } else if ("4".equals(orders)) {
            by = Comparator.comparingInt((JSONObject p) -> p.optInt("amount_max")).reversed();
        } else if ("5".equals(orders)) {
            by = Comparator.comparingDouble((JSONObject p) -> rate(p.optString("show_rate")));
        }
        if (by != null) {
            found.sort(by); // stable: ties keep the shelf order
        }
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < found.size() && i < page * PAGE_SIZE; i++) {
            out.put(view(found.get(i), host));
        }
        return ok(out);
    }

    private JSONObject favourites(JSONObject user, String host) throws JSONException {
        JSONArray pids = favouritesOf(user.optLong("id"));
        JSONArray out = new JSONArray();
        for (int i = pids.length() - 1; i >= 0; i--) { // newest first
            JSONObject p = product(pids.optLong(i));
            if (p != null) {
                out.put(view(p, host));
            }
        }
        return ok(out);
    }

    private JSONObject addFavourite(JSONObject body) throws JSONException {
        JSONObject user = user(body.opt("uid"));
        JSONObject p = existingProduct(body.opt("pid"));
        if (p.optInt("p_status") != 1) {
            throw new Refusal(400, "该产品已下架");
        }
        JSONArray pids = favouritesOf(user.optLong("id"));
        if (indexOf(pids, p.optLong("id")) >= 0) {
            throw new Refusal(400, "已经收藏过该产品");
        }
        pids.put(p.optLong("id"));
        return ok(1).put("msg", "收藏成功");
    }

    private JSONObject delFavourite(JSONObject body) throws JSONException {
        JSONObject user = user(body.opt("uid"));
        JSONObject p = existingProduct(body.opt("pid"));
        JSONArray pids = favouritesOf(user.optLong("id"));
        int at = indexOf(pids, p.optLong("id"));
        if (at < 0) {
            throw new Refusal(400, "尚未收藏该产品");
        }
        pids.remove(at);
        return ok(0).put("msg", "取消收藏成功");
    }

    private JSONObject checkFavourite(JSONObject body) throws JSONException {
        JSONObject user = user(body.opt("uid"));
        JSONObject p = existingProduct(body.opt("pid"));
        return ok(indexOf(favouritesOf(user.optLong("id")), p.optLong("id")) >= 0 ? 1 : 0);
    }

    private JSONObject clickProduct(JSONObject body) throws JSONException {
        user(body.opt("uid"));
        JSONObject p = existingProduct(body.opt("pid"));
        if (p.optInt("p_status") != 1) {
            throw new Refusal(400, "该产品已下架");
        }
        p.put("cntuser", p.optInt("cntuser") + 1);
        return ok(new JSONObject().put("pid", p.optLong("id")).put("cntuser", p.optInt("cntuser")));
    }

    private JSONObject feedback(JSONObject body) throws JSONException {
        JSONObject user = user(body.opt("uid"));
        String content = body.optString("content", "").trim();
        if (content.isEmpty()) {
            throw new Refusal(400, "反馈内容不能为空");
        }
        if (content.length() > 500) {
            throw new Refusal(400, "反馈内容不能超过500字");
        }
        data.getJSONArray("feedbacks").put(new JSONObject().put("uid", user.optLong("id")).put("content", content));
        return new JSONObject().put("code", 200).put("msg", "反馈成功");
    }

    private JSONObject help() throws JSONException {
        JSONArray common = new JSONArray();
        JSONArray all = new JSONArray();
        JSONArray help = data.optJSONArray("help");
        for (int i = 0; help != null && i < help.length(); i++) {
            JSONObject h = help.getJSONObject(i);
            JSONObject v = new JSONObject().put("question", h.optString("question")).put("answer", h.optString("answer"));
            if (h.optBoolean("common")) {
                common.put(v);
            }
            all.put(copy(v));
        }
        return ok(new JSONObject().put("cj", common).put("all", all));
    }

    private JSONObject smsCode(String phone) throws JSONException {
        phone = checkPhone(phone);
        String code = String.format("%06d", random.nextInt(1000000));
        data.getJSONObject("sms").put(phone, code);
        // No text message goes to the phone here. The code is only printed and kept in memory,
        // where login and smsCodeFor read it back.
        System.out.println("[sms] " + phone + ": " + code);
        return new JSONObject().put("code", 200).put("msg", "发送成功");
    }

    private JSONObject login(String phone, String token) throws JSONException {
        phone = checkPhone(phone);
        String sent = smsCodeFor(phone);
        if (sent == null || token == null || !sent.equals(token.trim())) {
            throw new Refusal(400, "验证码错误");
        }
        JSONArray users = data.getJSONArray("users");
        long maxId = 1000;
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (phone.equals(u.optString("phone"))) {
                return ok(copy(u));
            }
            maxId = Math.max(maxId, u.optLong("id"));
        }
        JSONObject u = new JSONObject();
        u.put("id", maxId + 1);
        u.put("phone", phone);
        u.put("name", "");
        u.put("card", "");
        u.put("contactName", "");
        u.put("contactPhone", "");
        u.put("contactBetween", "");
        users.put(u);
        return ok(copy(u));
    }

    private JSONObject updateUser(JSONObject body) throws JSONException {
        Object id = body.opt("id");
        if (id == null || "".equals(id)) {
            throw new Refusal(401, "请先登录");
        }
        JSONObject u = user(id);
        String[] keys = {"name", "card", "contactName", "contactPhone", "contactBetween"};
        for (String k : keys) {
            if (body.has(k)) {
                u.put(k, body.optString(k).trim());
            }
        }
        // the phone is the account's login and stays as it is
        return ok(copy(u)).put("msg", "保存成功");
    }

    // ---- data helpers ----

    private List<JSONObject> sortedByOrder(JSONArray array) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        list.sort(Comparator.comparingInt((JSONObject o) -> o.optInt("order")).thenComparingLong(o -> o.optLong("id")));
        return list;
    }

    private List<JSONObject> onShelf() {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject p : sortedByOrder(data.optJSONArray("products"))) {
            if (p.optInt("p_status") == 1 && p.optInt("del") == 0) {
                list.add(p);
            }
        }
        return list;
    }

    private JSONObject product(long id) {
        JSONArray products = data.optJSONArray("products");
        for (int i = 0; products != null && i < products.length(); i++) {
            JSONObject p = products.optJSONObject(i);
            if (p.optLong("id") == id && p.optInt("del") == 0) {
                return p;
            }
        }
        return null;
    }

    private JSONObject existingProduct(Object pid) {
        JSONObject p = pid == null || "".equals(pid) ? null : product(number(pid, "pid"));
        if (p == null) {
            throw new Refusal(404, "产品不存在");
        }
        return p;
    }

    /** The stored user with that id (header or body value); refused when missing or unknown. */
    private JSONObject user(Object uid) {
        if (uid == null || "".equals(String.valueOf(uid).trim())) {
            throw new Refusal(401, "请先登录");
        }
        long id;
        try {
            id = number(uid, "uid");
        } catch (Refusal r) {
            throw new Refusal(401, "用户不存在，请重新登录");
        }
        JSONArray users = data.optJSONArray("users");
        for (int i = 0; users != null && i < users.length(); i++) {
            if (users.optJSONObject(i).optLong("id") == id) {
                return users.optJSONObject(i);
            }
        }
        throw new Refusal(401, "用户不存在，请重新登录");
    }

    private JSONArray favouritesOf(long uid) throws JSONException {
        JSONObject all = data.getJSONObject("favourites");
        String key = String.valueOf(uid);
        if (!all.has(key)) {
            all.put(key, new JSONArray());
        }
        return all.getJSONArray(key);
    }

    /** A copy of the product with its logo and page turned into absolute URLs. */
    private JSONObject view(JSONObject p, String host) throws JSONException {
        JSONObject v = copy(p);
        v.put("p_logo", absolute(host, p.optString("p_logo")));
        v.put("p_url", absolute(host, p.optString("p_url")));
        return v;
    }

    private static JSONObject copy(JSONObject o) throws JSONException {
        return new JSONObject(o.toString());
    }

    private static JSONObject ok(Object payload) throws JSONException {
        return new JSONObject().put("code", 200).put("data", payload);
    }

    private static String absolute(String host, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path == null ? "" : path;
        }
        return "http://" + host + "/" + path.replaceFirst("^/+", "");
    }

    private static String checkPhone(String phone) {
        if (phone == null || !PHONE.matcher(phone.trim()).matches()) {
            throw new Refusal(400, "手机号格式不正确");
        }
        return phone.trim();
    }

    /** A whole number from a JSON value or text; refused when it is not one. */
    private static long number(Object value, String name) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            throw new Refusal(400, "参数错误：" + name);
        }
    }

    /** "lo-hi" as {lo, hi}; "0" (or empty) means any and gives null. */
    private static int[] range(String text, String name) {
        text = text.trim();
        if (text.isEmpty() || "0".equals(text)) {
            return null;
        }
        String[] parts = text.split("-");
        if (parts.length != 2) {
            throw new Refusal(400, "参数错误：" + name);
        }
        int lo = (int) number(parts[0], name);
        int hi = (int) number(parts[1], name);
        if (lo > hi) {
            throw new Refusal(400, "参数错误：" + name);
        }
        return new int[] {lo, hi};
    }

    private static double rate(String showRate) {
        Matcher m = NUMBER.matcher(showRate == null ? "" : showRate);
        return m.find() ? Double.parseDouble(m.group()) : Double.MAX_VALUE;
    }

    private static boolean contains(JSONArray array, int value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optInt(i, Integer.MIN_VALUE) == value) {
                return true;
            }
        }
        return false;
    }

    private static int indexOf(JSONArray array, long value) {
        for (int i = 0; i < array.length(); i++) {
            if (array.optLong(i, Long.MIN_VALUE) == value) {
                return i;
            }
        }
        return -1;
    }

    /** Compares dotted version numbers ("1.10.0" > "1.9"); missing parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.trim().split("\\.");
        String[] y = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(i < x.length ? leadingNumber(x[i]) : 0, i < y.length ? leadingNumber(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static long leadingNumber(String part) {
        Matcher m = Pattern.compile("^\\d+").matcher(part.trim());
        return m.find() ? Long.parseLong(m.group()) : 0;
    }

    // ---- HTTP helpers ----

    private String host(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.trim().isEmpty()) {
            String authority = ex.getRequestURI().getRawAuthority();
            host = authority != null ? authority : DEFAULT_HOST;
        }
        return host.trim();
    }

    private static String header(HttpExchange ex, String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<String, String>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                q.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                throw new Refusal(400, "请求参数错误");
            }
        }
        return q;
    }

    private static JSONObject body(HttpExchange ex) throws IOException {
        String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            throw new Refusal(400, "请求参数错误");
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new Refusal(400, "请求参数错误");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void serveFile(HttpExchange ex, String name) throws IOException {
        File file = new File(FILES, name);
        if (!FILE_NAME.matcher(name).matches() || !file.isFile()) {
            sendPlain(ex, 404, "Not Found");
            return;
        }
        send(ex, 200, contentType(name), Files.readAllBytes(file.toPath()));
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png":
                return "image/png";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "html":
                return "text/html; charset=utf-8";
            case "txt":
                return "text/plain; charset=utf-8";
            case "json":
                return "application/json; charset=utf-8";
            case "apk":
                return "application/vnd.android.package-archive";
            default:
                return "application/octet-stream";
        }
    }

    private static void sendPlain(HttpExchange ex, int status, String text) throws IOException {
        send(ex, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
