// Stands in for the app's server, which can't be had: a small working replacement on the JDK's
// HttpServer and Gson that answers every ApiRequests call from in-memory state (BackendState,
// seeded from stubs/backend/seed.json), serves the images, the update APK and the agreement page.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrera.biaoqu.net.ApiRequests;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Every API call is a POST to one of ApiRequests' paths, answered with HTTP 200 and the envelope
 * {"code", "msg", "data"}: 200 ok, 400 bad request, 401 no user for the token, 403 not yours,
 * 404 not found, 601 wrong SMS code, 602 phone already used. GET /files/NAME serves images (seed
 * and uploads), GET /shortvideo/biaoqu.apk the published version's file (gzipped when asked for),
 * GET /regi the agreement.
 * The SMS gateway is this console: sendVerifyCode prints "[SMS] +86 13800000001 验证码 123456".
 */
public class BackendServer {

    private final int port;
    private final File dir;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private BackendState state;
    private HttpServer server;

    /** A request as the handlers see it. */
    private static class Req {
        Map<String, String> form = new HashMap<>();
        JsonElement json;
        String fileName;
        byte[] file;
        BackendState.User user;
        String base;

        String get(String name) {
            String value = form.get(name);
            return value == null || value.isEmpty() ? null : value;
        }

        Integer integer(String name) {
            try {
                return get(name) == null ? null : Integer.valueOf(get(name));
            } catch (NumberFormatException e) {
                throw new Fail(400, name + " is not a number");
            }
        }

        int required(String name) {
            Integer value = integer(name);
            if (value == null) throw new Fail(400, name + " missing");
            return value;
        }

        BackendState.User me() {
            if (user == null) throw new Fail(401, "need login");
            return user;
        }
    }

    /** A non-200 envelope. */
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private interface Endpoint {
        Object answer(Req r) throws IOException;
    }

    /** Serves stubs/backend (the working directory being the project root). */
    public BackendServer(int port) {
        this(port, new File(System.getProperty("biaoqu.backend.dir", "stubs/backend")));
    }

    public BackendServer(int port, File dir) {
        this.port = port;
        this.dir = dir;
        routes();
    }

    /** Loads the seed afresh and listens on 127.0.0.1:port. */
    public BackendServer start() throws IOException {
        state = BackendState.load(dir);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        System.out.println("[backend] listening on http://127.0.0.1:" + port + "/ (seed " + dir + ")");
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The last SMS code sent to phone, or null (the same as printed on the console). */
    public synchronized String verifyCode(String phone) {
        return state.smsCodes.get(phone);
    }

    /** Reports received so far: kind ("content"/"comment"), targetId, reason, content, userId, time. */
    public synchronized List<Map<String, Object>> reports() {
        return new ArrayList<>(state.reports);
    }

    public static void main(String[] args) throws IOException {
        new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                byte[] bytes = file(path.substring("/files/".length()));
                send(ex, bytes == null ? 404 : 200, contentType(path), bytes == null ? new byte[0] : bytes);
            } else if (path.equals("/shortvideo/biaoqu.apk")) {
                // Compressed when the client asks for it, as a server with gzip on would.
                boolean gzip = String.valueOf(ex.getRequestHeaders().getFirst("Accept-Encoding")).contains("gzip");
                if (gzip) ex.getResponseHeaders().set("Content-Encoding", "gzip");
                send(ex, 200, "application/vnd.android.package-archive", gzip ? gzip(apk()) : apk());
            } else if (path.equals("/regi")) {
                send(ex, 200, "text/html; charset=utf-8", state.agreement.getBytes(StandardCharsets.UTF_8));
            } else if (endpoints.containsKey(path)) {
                Map<String, Object> envelope = new LinkedHashMap<>();
                synchronized (this) {
                    try {
                        Req r = request(ex, body, base);
                        Object data = endpoints.get(path).answer(r);
                        envelope.put("code", 200);
                        envelope.put("msg", "ok");
                        envelope.put("data", data);
                    } catch (Fail f) {
                        envelope.put("code", f.code);
                        envelope.put("msg", f.getMessage());
                        envelope.put("data", null);
                    }
                }
                send(ex, 200, "application/json; charset=utf-8",
                        gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Form fields (query and urlencoded body), a JSON body, or the multipart file; the token's user. */
    private Req request(HttpExchange ex, byte[] body, String base) throws IOException {
        Req r = new Req();
        r.base = base;
        r.user = state.userByToken(ex.getRequestHeaders().getFirst(ApiRequests.TOKEN_HEADER));
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        parseForm(ex.getRequestURI().getRawQuery(), r.form);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.form);
        } else if (type.startsWith("application/json")) {
            r.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), r);
        }
        return r;
    }

    private static void parseForm(String text, Map<String, String> form) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Keeps the part named ApiRequests.FILE_PART (file name and bytes); other parts as form fields. */
    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = attribute(headers, "name");
            if (ApiRequests.FILE_PART.equals(name)) {
                r.fileName = attribute(headers, "filename");
                r.file = content;
            } else if (name != null) {
                r.form.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) at = headers.indexOf(";" + name + "=\"");
        if (at < 0) return null;
        int from = at + name.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".gif")) return "image/gif";
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".webp")) return "image/webp";
        return "application/octet-stream";
    }

    private synchronized byte[] file(String name) throws IOException {
        if (state.uploads.containsKey(name)) return state.uploads.get(name);
        File f = new File(new File(dir, "files"), name);
        return name.contains("/") || name.contains("..") || !f.isFile() ? null : Files.readAllBytes(f.toPath());
    }

    /** The published version's file: a placeholder archive naming the version. */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Biaoqu " + state.appVersion.versionName + " (placeholder from the stand-in server)\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static byte[] gzip(byte[] plain) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(plain);
        }
        return bytes.toByteArray();
    }

    /** Stores an upload under a new name and returns {url, thumburl} (the same file). */
    private Map<String, Object> store(Req r) {
        r.me();
        if (r.file == null || r.file.length == 0) throw new Fail(400, "no file");
        String name = r.fileName == null ? "" : r.fileName;
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')).toLowerCase() : "";
        String stored = "up" + state.nextId() + "_" + UUID.randomUUID().toString().substring(0, 8) + ext;
        state.uploads.put(stored, r.file);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("url", r.base + "files/" + stored);
        data.put("thumburl", r.base + "files/" + stored);
        return data;
    }

    private static <T> List<T> page(List<T> all, Integer pageIndex, Integer pageSize) {
        int size = pageSize == null || pageSize < 1 ? all.size() : pageSize;
        int from = Math.min(all.size(), ((pageIndex == null || pageIndex < 1 ? 1 : pageIndex) - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The user named by the field, or the caller when it is absent or -1. */
    private BackendState.User userOrMe(Req r, String field) {
        Integer id = r.integer(field);
        if (id == null || id == -1) return r.me();
        BackendState.User u = state.user(id);
        if (u == null) throw new Fail(404, "no such user");
        return u;
    }

    private String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    private void checkCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(state.smsCodes.get(phone))) {
            throw new Fail(601, "wrong code");
        }
        state.smsCodes.remove(phone);
    }

    private void report(Req r, String kind, int targetId) {
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("kind", kind);
        report.put("targetId", targetId);
        report.put("reason", r.integer("reason"));
        report.put("content", r.get("content"));
        report.put("userId", r.me().id);
        report.put("time", BackendState.now());
        state.reports.add(report);
    }

    // ---- Endpoints (paths from ApiRequests) ----

    private void on(String path, Endpoint endpoint) {
        endpoints.put("/" + path, endpoint);
    }

    private void routes() {
        // Login and profile
        on(ApiRequests.SEND_VERIFY_CODE, r -> {
            String phone = r.get("phone");
            if (phone == null) throw new Fail(400, "phone missing");
            String code = newCode();
            state.smsCodes.put(phone, code);
            System.out.println("[SMS] " + (r.get("areaCode") == null ? "" : r.get("areaCode")) + " " + phone + " 验证码 " + code);
            return "sent";
        });
        on(ApiRequests.LOGIN, r -> {
            String phone = r.get("phone");
            checkCode(phone, r.get("smsCode"));
            BackendState.User u = state.userByPhone(phone);
            if (u == null) {
                u = new BackendState.User();
                u.id = state.nextId();
                u.phone = phone;
                u.nickName = "bq_" + phone.substring(Math.max(0, phone.length() - 4));
                u.sex = "M";
                u.age = 0;
                u.star = "0";
                u.country = r.get("countryName");
                u.willNumber = 100000 + u.id;
                state.users.add(u);
            }
            u.areaCode = r.get("areaCode");
            u.token = UUID.randomUUID().toString().replace("-", "");
            Map<String, Object> token = new LinkedHashMap<>();
            token.put("imPwd", "");
            token.put("ai", u.id);
            token.put("sing", u.token);
            return gson.toJson(token);
        });
        on(ApiRequests.UPDATE_PHONE, r -> {
            BackendState.User me = r.me();
            String phone = r.get("phone");
            checkCode(phone, r.get("smsCode"));
            BackendState.User other = state.userByPhone(phone);
            if (other != null && other != me) throw new Fail(602, "phone already used");
            me.phone = phone;
            me.areaCode = r.get("areaCode");
            return null;
        });
        on(ApiRequests.GET_USER_DETAIL, r -> state.userInfo(userOrMe(r, "userId"), r.user, r.base));
        on(ApiRequests.UPDATE_USER_INFO, r -> {
            BackendState.User me = r.me();
            Integer userId = r.integer("userId");
            if (userId != null && userId != me.id) throw new Fail(403, "not your profile");
            if (r.get("nickName") != null) me.nickName = r.get("nickName");
            if (r.get("sex") != null) me.sex = r.get("sex");
            if (r.get("age") != null) me.age = r.integer("age");
            if (r.get("country") != null) me.country = r.get("country");
            if (r.get("star") != null) me.star = r.get("star");
            return null;
        });
        on(ApiRequests.UPLOAD_AVATAR, r -> {
            String url = (String) store(r).get("url");
            r.user.icoUrl = url;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("icoUrl", url);
            data.put("userId", String.valueOf(r.user.id));
            return data;
        });

        // Follows and users
        on(ApiRequests.ATTENTION_USER, r -> {
            BackendState.User me = r.me();
            BackendState.User target = state.user(r.required("userId"));
            if (target == null) throw new Fail(404, "no such user");
            if (target == me) throw new Fail(400, "can't follow yourself");
            if (!me.following.contains(target.id)) me.following.add(target.id);
            return null;
        });
        on(ApiRequests.CANCEL_ATTENTION, r -> {
            r.me().following.remove(Integer.valueOf(r.required("userId")));
            return null;
        });
        on(ApiRequests.LIST_FOLLOWERS, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (BackendState.User u : state.followers(userOrMe(r, "userId"))) rows.add(state.attentionRow(u, r.user, r.base));
            return page(rows, r.integer("pageIndex"), r.integer("pageSize"));
        });
        on(ApiRequests.LIST_FOLLOWING, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (BackendState.User u : state.followingOf(userOrMe(r, "userId"))) rows.add(state.attentionRow(u, r.user, r.base));
            return page(rows, r.integer("pageIndex"), r.integer("pageSize"));
        });
        on(ApiRequests.LIST_RED_PERSONS, r -> {
            List<BackendState.User> users = new ArrayList<>(state.users);
            users.sort(Comparator.comparingInt((BackendState.User u) -> -state.followers(u).size())
                    .thenComparingInt(u -> -state.uploadCount(u)));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (BackendState.User u : users) rows.add(state.redManRow(u, r.base));
            return rows;
        });
        on(ApiRequests.UPLOAD_CONTACTS, r -> {
            if (r.json == null || !r.json.isJsonArray()) throw new Fail(400, "phone list missing");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (BackendState.User u : state.users) {
                if (u == r.user || u.phone == null) continue;
                for (JsonElement contact : r.json.getAsJsonArray()) {
                    JsonElement phone = contact.isJsonObject() ? contact.getAsJsonObject().get("phone") : null;
                    String digits = phone == null || phone.isJsonNull() ? "" : phone.getAsString().replaceAll("\\D", "");
                    if (!digits.isEmpty() && digits.endsWith(u.phone)) {
                        Map<String, Object> row = state.attentionRow(u, r.user, r.base);
                        row.put("phone", digits);
                        rows.add(row);
                        break;
                    }
                }
            }
            return rows;
        });

        // Emojis and groups
        on(ApiRequests.LIST_RECOMMENDED, r -> page(allEmojiRows(r, null, null, null), r.integer("pageIndex"), r.integer("pageSize")));
        on(ApiRequests.LIST_HOTSPOT, r -> {
            List<BackendState.Group> groups = new ArrayList<>(state.groups);
            groups.sort(Comparator.comparingInt(g -> -g.downloadCount));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (BackendState.Group g : groups) rows.add(state.groupRow(g, r.base));
            return rows;
        });
        on(ApiRequests.LIST_CLOWN_IMAGES, r -> allEmojiRows(r, r.integer("typeId"), r.get("keyWord"), null));
        on(ApiRequests.LIST_CLOWN_IMAGE_GROUP, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (BackendState.Group g : state.groups) {
                if (g.createby == r.required("createBy") && g.randomStr.equals(r.get("randomStr"))) {
                    for (BackendState.Emoji e : g.emojis) rows.add(state.emojiRow(e, r.base));
                }
            }
            return rows;
        });
        on(ApiRequests.LIST_UPLOADED_CLOWNS, r -> allEmojiRows(r, null, null, userOrMe(r, "userId").id));
        on(ApiRequests.UPLOAD_CLOWN_IMAGE, this::store);
        on(ApiRequests.ADD_CLOWN_IMAGE, r -> {
            BackendState.User me = r.me();
            if (r.get("url") == null) throw new Fail(400, "url missing");
            BackendState.Emoji e = new BackendState.Emoji();
            e.id = state.nextId();
            e.createby = me.id;
            e.url = r.get("url");
            e.thumbUrl = r.get("thumbUrl");
            e.description = r.get("name");
            e.createtime = BackendState.now();
            state.emojis.add(e);
            return null;
        });
        on(ApiRequests.ADD_CLOWN_IMAGE_GROUP, r -> {
            BackendState.User me = r.me();
            JsonObject body = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
            JsonArray list = body.has("list") && body.get("list").isJsonArray() ? body.getAsJsonArray("list") : new JsonArray();
            if (list.size() == 0) throw new Fail(400, "no emojis");
            BackendState.Group g = new BackendState.Group();
            g.id = state.nextId();
            g.createby = me.id;
            g.randomStr = UUID.randomUUID().toString().substring(0, 6);
            g.description = body.has("name") && !body.get("name").isJsonNull() ? body.get("name").getAsString() : null;
            g.createtime = BackendState.now();
            for (JsonElement item : list) {
                JsonObject o = item.getAsJsonObject();
                BackendState.Emoji e = new BackendState.Emoji();
                e.id = state.nextId();
                e.groupId = g.id;
                e.createby = me.id;
                e.url = o.has("url") ? o.get("url").getAsString() : null;
                e.thumbUrl = o.has("coverPicUrl") && !o.get("coverPicUrl").isJsonNull() ? o.get("coverPicUrl").getAsString() : null;
                e.description = g.description;
                e.createtime = g.createtime;
                g.emojis.add(e);
            }
            state.groups.add(g);
            return null;
        });
        on(ApiRequests.DOWNLOAD_CLOWN_IMAGE, r -> {
            int id = r.required("id");
            BackendState.Group g = state.group(id);
            BackendState.Emoji e = state.emoji(id);
            if (g != null) g.downloadCount++;
            else if (e != null) e.downloadCount++;
            else throw new Fail(404, "no such emoji");
            return null;
        });

        // Pictures
        on(ApiRequests.LIST_GIRL_IMAGES, r -> picRows(r, r.integer("typeId"), null, null));
        on(ApiRequests.LIST_UPLOADED_GIRLS, r -> picRows(r, null, userOrMe(r, "userId").id, null));
        on(ApiRequests.LIST_PRAISED_GIRLS, r -> picRows(r, null, null, userOrMe(r, "userId").id));
        on(ApiRequests.UPLOAD_GIRL_IMAGE, this::store);
        on(ApiRequests.ADD_GIRL_IMAGE, r -> {
            BackendState.User me = r.me();
            if (r.get("url") == null) throw new Fail(400, "url missing");
            BackendState.Pic p = new BackendState.Pic();
            p.id = state.nextId();
            p.createby = me.id;
            p.url = r.get("url");
            p.thumbUrl = r.get("thumbUrl");
            p.description = r.get("name");
            p.createtime = BackendState.now();
            state.pics.add(p);
            return null;
        });
        on(ApiRequests.DELETE_GIRL_IMAGE, r -> {
            BackendState.Pic p = existingPic(r);
            if (p.createby != r.me().id) throw new Fail(403, "not your picture");
            state.pics.remove(p);
            state.comments.removeIf(c -> c.picId == p.id);
            return null;
        });
        on(ApiRequests.PRAISE_GIRL_IMAGE, r -> {
            BackendState.User me = r.me();
            BackendState.Pic p = existingPic(r);
            if (!p.praisedBy.contains(me.id)) p.praisedBy.add(me.id);
            return null;
        });
        on(ApiRequests.CANCEL_GIRL_IMAGE_PRAISE, r -> {
            BackendState.User me = r.me();
            existingPic(r).praisedBy.remove(Integer.valueOf(me.id));
            return null;
        });
        on(ApiRequests.REPORT_CONTENT, r -> {
            report(r, "content", existingPic(r).id);
            return null;
        });

        // Comments
        on(ApiRequests.LIST_COMMENTS, r -> {
            int picId = existingPic(r).id;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = state.comments.size() - 1; i >= 0; i--) {
                if (state.comments.get(i).picId == picId) rows.add(state.commentRow(state.comments.get(i), r.user, r.base));
            }
            return rows;
        });
        on(ApiRequests.ADD_COMMENT, r -> {
            BackendState.User me = r.me();
            BackendState.Pic p = existingPic(r);
            if (r.get("comment") == null) throw new Fail(400, "empty comment");
            Integer to = r.integer("toUserId");
            if (to != null && state.user(to) == null) throw new Fail(404, "no such user");
            BackendState.Comment c = new BackendState.Comment();
            c.id = state.nextId();
            c.picId = p.id;
            c.userId = me.id;
            c.toUserId = to;
            c.comment = r.get("comment");
            c.createtime = BackendState.now();
            state.comments.add(c);
            return state.commentRow(c, me, r.base);
        });
        on(ApiRequests.DELETE_COMMENT, r -> {
            BackendState.Comment c = existingComment(r);
            if (c.userId != r.me().id) throw new Fail(403, "not your comment");
            state.comments.remove(c);
            return null;
        });
        on(ApiRequests.PRAISE_COMMENT, r -> {
            BackendState.User me = r.me();
            BackendState.Comment c = existingComment(r);
            if (!c.praisedBy.contains(me.id)) c.praisedBy.add(me.id);
            return null;
        });
        on(ApiRequests.CANCEL_COMMENT_PRAISE, r -> {
            BackendState.User me = r.me();
            existingComment(r).praisedBy.remove(Integer.valueOf(me.id));
            return null;
        });
        on(ApiRequests.REPORT_COMMENT, r -> {
            report(r, "comment", existingComment(r).id);
            return null;
        });

        // App
        on(ApiRequests.CHECK_APP_VERSION, r -> state.appVersion);
    }

    private BackendState.Pic existingPic(Req r) {
        BackendState.Pic p = state.pic(r.required("picId"));
        if (p == null) throw new Fail(404, "no such picture");
        return p;
    }

    private BackendState.Comment existingComment(Req r) {
        BackendState.Comment c = state.comment(r.required("commentId"));
        if (c == null) throw new Fail(404, "no such comment");
        return c;
    }

    /**
     * Single emojis and groups, newest first, filtered by category, by keyword (in the name or the
     * uploader's nickname) or by uploader; a null filter matches all.
     */
    private List<Map<String, Object>> allEmojiRows(Req r, Integer typeId, String keyWord, Integer createby) {
        List<Object[]> items = new ArrayList<>();
        for (BackendState.Emoji e : state.emojis) items.add(new Object[]{e.id, e.typeId, e.createby, e.description, e});
        for (BackendState.Group g : state.groups) items.add(new Object[]{g.id, g.typeId, g.createby, g.description, g});
        items.sort(Comparator.comparingInt(item -> -(Integer) item[0]));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object[] item : items) {
            BackendState.User creator = state.user((Integer) item[2]);
            String words = item[3] + " " + (creator == null ? "" : creator.nickName);
            if (typeId != null && typeId != (int) (Integer) item[1]) continue;
            if (createby != null && !createby.equals(item[2])) continue;
            if (keyWord != null && !words.toLowerCase().contains(keyWord.toLowerCase())) continue;
            rows.add(item[4] instanceof BackendState.Group
                    ? state.groupRow((BackendState.Group) item[4], r.base)
                    : state.emojiRow((BackendState.Emoji) item[4], r.base));
        }
        return rows;
    }

    /** Pictures newest first, by category, uploader or liker; a null filter matches all. */
    private List<Map<String, Object>> picRows(Req r, Integer typeId, Integer createby, Integer praisedBy) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = state.pics.size() - 1; i >= 0; i--) {
            BackendState.Pic p = state.pics.get(i);
            if (typeId != null && p.typeId != typeId) continue;
            if (createby != null && p.createby != createby) continue;
            if (praisedBy != null && !p.praisedBy.contains(praisedBy)) continue;
            rows.add(state.picRow(p, r.user, r.base));
        }
        return rows;
    }
}
