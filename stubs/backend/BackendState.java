// Stands in for the app's server (its database): the in-memory state of the stand-in backend,
// seeded from stubs/backend/seed.json and its placeholder images in stubs/backend/files.
package backend;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Users, emojis (single or in groups), pictures and comments, plus the rows the app parses built
 * from them. Fields are the seed file's names. Ids come from one counter, so an id names one thing.
 * Image URLs are kept relative ("files/x.png") and made absolute against the request's host.
 */
class BackendState {

    static class User {
        int id;
        String phone, areaCode, token, nickName, icoUrl, sex, country, star;
        /** The WeChat card a user shows on the profile; none without wechatServer. */
        String wechatServer, wechatTit, wechatDesc;
        Integer age;
        int willNumber;
        List<Integer> following = new ArrayList<>();
    }

    /** A single emoji (groupId 0) or one emoji of a group. */
    static class Emoji {
        int id, typeId, createby, downloadCount, groupId;
        String description, url, thumbUrl, createtime;
    }

    static class Group {
        int id, typeId, createby, downloadCount;
        String randomStr, description, createtime;
        List<Emoji> emojis = new ArrayList<>();
    }

    static class Pic {
        int id, typeId, createby, shareCount;
        String description, url, thumbUrl, createtime;
        List<Integer> praisedBy = new ArrayList<>();
    }

    static class Comment {
        int id, picId, userId;
        Integer toUserId;
        String comment, createtime;
        List<Integer> praisedBy = new ArrayList<>();
    }

    /** What checkAppVersion answers. */
    static class AppVersion {
        int versionCode, forceUpdate;
        String versionName, describe;
    }

    AppVersion appVersion;
    String agreement;
    List<User> users = new ArrayList<>();
    List<Emoji> emojis = new ArrayList<>();
    List<Group> groups = new ArrayList<>();
    List<Pic> pics = new ArrayList<>();
    List<Comment> comments = new ArrayList<>();
    /** Reports received: kind, targetId, reason, content, userId, time. */
    transient List<Map<String, Object>> reports = new ArrayList<>();
    /** Last code sent to each phone. */
    transient Map<String, String> smsCodes = new LinkedHashMap<>();
    /** Uploaded files by name, served under files/. */
    transient Map<String, byte[]> uploads = new LinkedHashMap<>();
    transient int lastId;

    static BackendState load(File dir) throws IOException {
        String json = new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8);
        BackendState state = new Gson().fromJson(json, BackendState.class);
        state.reports = new ArrayList<>();
        state.smsCodes = new LinkedHashMap<>();
        state.uploads = new LinkedHashMap<>();
        for (User u : state.users) state.lastId = Math.max(state.lastId, u.id);
        for (Emoji e : state.emojis) state.lastId = Math.max(state.lastId, e.id);
        for (Group g : state.groups) {
            state.lastId = Math.max(state.lastId, g.id);
            for (Emoji e : g.emojis) {
                state.lastId = Math.max(state.lastId, e.id);
                e.groupId = g.id;
                e.typeId = g.typeId;
                e.createby = g.createby;
                e.description = g.description;
                e.createtime = g.createtime;
            }
        }
        for (Pic p : state.pics) state.lastId = Math.max(state.lastId, p.id);
        for (Comment c : state.comments) state.lastId = Math.max(state.lastId, c.id);
        return state;
    }

    int nextId() {
        return ++lastId;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- Look-ups ----

    User user(Integer id) {
        for (User u : users) if (id != null && u.id == id) return u;
        return null;
    }

    User userByToken(String token) {
        for (User u : users) if (token != null && token.equals(u.token)) return u;
        return null;
    }

    User userByPhone(String phone) {
        for (User u : users) if (phone != null && phone.equals(u.phone)) return u;
        return null;
    }

    Emoji emoji(int id) {
        for (Emoji e : emojis) if (e.id == id) return e;
        for (Group g : groups) for (Emoji e : g.emojis) if (e.id == id) return e;
        return null;
    }

    Group group(int id) {
        for (Group g : groups) if (g.id == id) return g;
        return null;
    }

    Pic pic(int id) {
        for (Pic p : pics) if (p.id == id) return p;
        return null;
    }

    Comment comment(int id) {
        for (Comment c : comments) if (c.id == id) return c;
        return null;
    }

    List<User> followers(User of) {
        List<User> list = new ArrayList<>();
        for (User u : users) if (u.following.contains(of.id)) list.add(u);
        return list;
    }

    List<User> followingOf(User of) {
        List<User> list = new ArrayList<>();
        for (Integer id : of.following) if (user(id) != null) list.add(user(id));
        return list;
    }

    int uploadCount(User u) {
        int n = 0;
        for (Emoji e : emojis) if (e.createby == u.id) n++;
        for (Group g : groups) if (g.createby == u.id) n++;
        for (Pic p : pics) if (p.createby == u.id) n++;
        return n;
    }

    int praisedCount(User u) {
        int n = 0;
        for (Pic p : pics) if (p.createby == u.id) n += p.praisedBy.size();
        for (Comment c : comments) if (c.userId == u.id) n += c.praisedBy.size();
        return n;
    }

    // ---- Rows as the app parses them (entity field names) ----

    static String abs(String base, String url) {
        return url == null || url.startsWith("http") ? url : base + url;
    }

    /** Emoji / Hotspot row of a single emoji or of one emoji of a group. */
    Map<String, Object> emojiRow(Emoji e, String base) {
        Map<String, Object> row = new LinkedHashMap<>();
        Group g = e.groupId == 0 ? null : group(e.groupId);
        row.put("id", e.id);
        row.put("groupType", 0);
        row.put("typeId", e.typeId);
        row.put("title", e.description);
        row.put("description", e.description);
        row.put("url", abs(base, e.url));
        row.put("coverPicUrl", abs(base, e.thumbUrl != null ? e.thumbUrl : e.url));
        row.put("randomStr", g == null ? null : g.randomStr);
        row.put("downloadCount", e.downloadCount);
        putCreator(row, e.createby, e.createtime, base);
        return row;
    }

    /** Emoji / Hotspot row of a group; its picture is the first emoji's. */
    Map<String, Object> groupRow(Group g, String base) {
        Map<String, Object> row = new LinkedHashMap<>();
        Emoji first = g.emojis.isEmpty() ? null : g.emojis.get(0);
        row.put("id", g.id);
        row.put("groupType", 1);
        row.put("typeId", g.typeId);
        row.put("title", g.description);
        row.put("description", g.description);
        row.put("url", first == null ? null : abs(base, first.url));
        row.put("coverPicUrl", first == null ? null : abs(base, first.thumbUrl != null ? first.thumbUrl : first.url));
        row.put("randomStr", g.randomStr);
        row.put("emojiCount", g.emojis.size());
        row.put("downloadCount", g.downloadCount);
        putCreator(row, g.createby, g.createtime, base);
        return row;
    }

    private void putCreator(Map<String, Object> row, int createby, String createtime, String base) {
        User u = user(createby);
        row.put("createby", createby);
        row.put("createtime", createtime);
        row.put("userNickName", u == null ? null : u.nickName);
        row.put("nickName", u == null ? null : u.nickName);
        row.put("userIcoUrl", u == null ? null : abs(base, u.icoUrl));
    }

    /** Pic row; isPraise / isAttention are the viewer's ("0" without one). */
    Map<String, Object> picRow(Pic p, User viewer, String base) {
        Map<String, Object> row = new LinkedHashMap<>();
        User u = user(p.createby);
        int commentCount = 0;
        for (Comment c : comments) if (c.picId == p.id) commentCount++;
        row.put("id", p.id);
        row.put("typeId", p.typeId);
        row.put("createby", p.createby);
        row.put("url", abs(base, p.url));
        row.put("thumbUrl", abs(base, p.thumbUrl != null ? p.thumbUrl : p.url));
        row.put("description", p.description);
        row.put("createtime", p.createtime);
        row.put("nickName", u == null ? null : u.nickName);
        row.put("userIcoUrl", u == null ? null : abs(base, u.icoUrl));
        row.put("isPraise", viewer != null && p.praisedBy.contains(viewer.id) ? "1" : "0");
        row.put("isAttention", viewer != null && viewer.following.contains(p.createby) ? "1" : "0");
        row.put("praiseCount", p.praisedBy.size());
        row.put("commentCount", commentCount);
        row.put("shareCount", p.shareCount);
        return row;
    }

    /** PicCommnet row; a reply also names the user it answers. */
    Map<String, Object> commentRow(Comment c, User viewer, String base) {
        Map<String, Object> row = new LinkedHashMap<>();
        User u = user(c.userId);
        User to = user(c.toUserId);
        row.put("id", c.id);
        row.put("videoId", c.picId);
        row.put("userId", c.userId);
        row.put("nickName", u == null ? null : u.nickName);
        row.put("icoUrl", u == null ? null : abs(base, u.icoUrl));
        row.put("comment", c.comment);
        row.put("createtime", c.createtime);
        row.put("toUserId", c.toUserId);
        row.put("toNickName", to == null ? null : to.nickName);
        row.put("praiseCount", c.praisedBy.size());
        row.put("isPraise", viewer != null && c.praisedBy.contains(viewer.id) ? "1" : "0");
        return row;
    }

    /** UserInfo: profile with counts; isAttention is whether the viewer follows this user. */
    Map<String, Object> userInfo(User u, User viewer, String base) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", u.id);
        row.put("nickName", u.nickName);
        row.put("icoUrl", abs(base, u.icoUrl));
        row.put("sex", u.sex);
        row.put("age", u.age);
        row.put("country", u.country);
        row.put("star", u.star);
        row.put("willNumber", u.willNumber);
        row.put("attentionCount", followingOf(u).size());
        row.put("beAttentionedCount", followers(u).size());
        row.put("praisedCountSum", String.valueOf(praisedCount(u)));
        row.put("uploadCount", uploadCount(u));
        row.put("isAttention", viewer != null && viewer.following.contains(u.id) ? "1" : "0");
        row.put("isShowWechat", u.wechatServer == null ? 0 : 1);
        row.put("wechatServer", u.wechatServer);
        row.put("wechatTit", u.wechatTit);
        row.put("wechatDesc", u.wechatDesc);
        if (viewer == u) {
            row.put("phone", u.phone);
        }
        return row;
    }

    /**
     * Attention row (following, fans, contacts). attentionStatus is from the viewer's side: "0"
     * neither follows, "1" the viewer follows them, "2" they follow the viewer, "3" both.
     */
    Map<String, Object> attentionRow(User u, User viewer, String base) {
        boolean iFollow = viewer != null && viewer.following.contains(u.id);
        boolean followsMe = viewer != null && u.following.contains(viewer.id);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", u.id);
        row.put("nickName", u.nickName);
        row.put("icoUrl", abs(base, u.icoUrl));
        row.put("attentionStatus", String.valueOf((iFollow ? 1 : 0) + (followsMe ? 2 : 0)));
        row.put("isAttention", iFollow ? "1" : "0");
        row.put("beAttentionedCount", followers(u).size());
        row.put("uploadCount", uploadCount(u));
        return row;
    }

    /** RedMan row. */
    Map<String, Object> redManRow(User u, String base) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", u.id);
        row.put("nickName", u.nickName);
        row.put("icoUrl", abs(base, u.icoUrl));
        row.put("beAttentionedCount", followers(u).size());
        return row;
    }
}
