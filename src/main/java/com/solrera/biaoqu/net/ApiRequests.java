/*
 * Sends every server call of the app from one lazily built instance, which owns the only
 * OkHttpClient and Gson. Each public method only names an endpoint and hands its arguments on. It
 * uses post for alternating name/value form fields, upload for one local file as multipart, or
 * builds JSON itself for list bodies, and all three end in send. send checks connectivity, builds
 * the URL and token header and enqueues the call. The reply is read and parsed on OkHttp's worker
 * thread, and each callback method then runs on the main thread through runOnMain.
 */
package com.solrera.biaoqu.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.entity.PhoneBean;
import com.solrera.biaoqu.entity.ResultBean;
import com.solrera.biaoqu.entity.UpLoadGroupBean;
import com.solrera.biaoqu.widget.UserSession;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP client: one method per server call. Every call is a POST to R.string.server_url
 * plus the path below, with the values as form fields (multipart for file uploads, JSON for list
 * bodies) and the login token in the {@link #TOKEN_HEADER} header. The reply, a ResultBean
 * envelope, is parsed with Gson into callback.responseType, and the callback is driven on the main
 * thread: onNoNetwork alone when offline; otherwise onStart, then onResponse and onSuccess, or
 * onCodeError / onNetworkError, then onFinish.
 */
public class ApiRequests {

    // ---- Endpoints, relative to R.string.server_url (the stand-in server answers the same) ----
    public static final String SEND_VERIFY_CODE = "api/user/sendVerifyCode";
    public static final String LOGIN = "api/user/login";
    public static final String UPDATE_PHONE = "api/user/updatePhone";
    public static final String GET_USER_DETAIL = "api/user/detail";
    public static final String UPDATE_USER_INFO = "api/user/update";
    public static final String UPLOAD_AVATAR = "api/user/uploadAvatar";
    public static final String ATTENTION_USER = "api/user/attention";
    public static final String CANCEL_ATTENTION = "api/user/cancelAttention";
    public static final String LIST_FOLLOWERS = "api/user/followers";
    public static final String LIST_FOLLOWING = "api/user/following";
    public static final String LIST_RED_PERSONS = "api/user/redPersons";
    public static final String UPLOAD_CONTACTS = "api/user/contacts";
    public static final String LIST_RECOMMENDED = "api/clown/recommended";
    public static final String LIST_HOTSPOT = "api/clown/hotspot";
    public static final String LIST_CLOWN_IMAGES = "api/clown/list";
    public static final String LIST_CLOWN_IMAGE_GROUP = "api/clown/group";
    public static final String LIST_UPLOADED_CLOWNS = "api/clown/uploaded";
    public static final String UPLOAD_CLOWN_IMAGE = "api/clown/upload";
    public static final String ADD_CLOWN_IMAGE = "api/clown/add";
    public static final String ADD_CLOWN_IMAGE_GROUP = "api/clown/addGroup";
    public static final String DOWNLOAD_CLOWN_IMAGE = "api/clown/download";
    public static final String LIST_GIRL_IMAGES = "api/girl/list";
    public static final String LIST_UPLOADED_GIRLS = "api/girl/uploaded";
    public static final String LIST_PRAISED_GIRLS = "api/girl/praised";
    public static final String UPLOAD_GIRL_IMAGE = "api/girl/upload";
    public static final String ADD_GIRL_IMAGE = "api/girl/add";
    public static final String DELETE_GIRL_IMAGE = "api/girl/delete";
    public static final String PRAISE_GIRL_IMAGE = "api/girl/praise";
    public static final String CANCEL_GIRL_IMAGE_PRAISE = "api/girl/cancelPraise";
    public static final String REPORT_CONTENT = "api/girl/report";
    public static final String LIST_COMMENTS = "api/comment/list";
    public static final String ADD_COMMENT = "api/comment/add";
    public static final String DELETE_COMMENT = "api/comment/delete";
    public static final String PRAISE_COMMENT = "api/comment/praise";
    public static final String CANCEL_COMMENT_PRAISE = "api/comment/cancelPraise";
    public static final String REPORT_COMMENT = "api/comment/report";
    public static final String CHECK_APP_VERSION = "api/app/version";

    /** Request header carrying UserSession's token; absent when there is none. */
    public static final String TOKEN_HEADER = "token";
    /** Multipart part that holds an uploaded file. */
    public static final String FILE_PART = "file";

    /**
     * Media type of the two JSON bodies (uploadContacts and addClownImageGroup); form and
     * multipart bodies carry their own.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client for all calls, so they share its connection pool and dispatcher threads.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Used both to write JSON bodies on the caller's thread and to parse replies on OkHttp's
     * threads; a Gson instance can be shared across threads.
     */
    private final Gson gson = new Gson();

    /**
     * Private, so InstanceHolder.INSTANCE is the only instance.
     */
    private ApiRequests() {
    }

    /**
     * The holder class, and with it the instance, is initialized on the first call; class
     * initialization makes that happen once even when threads race.
     */
    public static ApiRequests getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // ---- Login and profile ----

    public <T> void sendVerifyCode(String phone, String areaCode, ResultCallback<T> callback) {
        // Null values are dropped by post, so a null areaCode sends only phone.
        post(SEND_VERIFY_CODE, callback, "phone", phone, "areaCode", areaCode);
    }

    /**
     * The envelope's data is a JSON string holding {"sing": token, "ai": userId, "imPwd": …}.
     */
    public <T> void login(String phone, String smsCode, String areaCode, String countryName,
                          String appVersionCode, String platform, String osVersion, ResultCallback<T> callback) {
        // Seven form fields; any that are null are left out of the request rather than sent empty.
        post(LOGIN, callback, "phone", phone, "smsCode", smsCode, "areaCode", areaCode,
                "countryName", countryName, "appVersionCode", appVersionCode, "platform", platform,
                "osVersion", osVersion);
    }

    public <T> void updatePhone(String areaCode, String phone, String smsCode, ResultCallback<T> callback) {
        post(UPDATE_PHONE, callback, "areaCode", areaCode, "phone", phone, "smsCode", smsCode);
    }

    public <T> void getUserDetail(Integer userId, ResultCallback<T> callback) {
        // A null userId sends an empty form, since post skips null values.
        post(GET_USER_DETAIL, callback, "userId", userId);
    }

    public <T> void updateUserInfo(int userId, String nickName, String sex, Integer age, String country,
                                   String star, ResultCallback<T> callback) {
        // userId is an int and so is always sent; a null age or a null string is left out.
        post(UPDATE_USER_INFO, callback, "userId", userId, "nickName", nickName, "sex", sex, "age", age,
                "country", country, "star", star);
    }

    public <T> void uploadAvatar(String localPath, ResultCallback<T> callback) {
        // The path is resolved by localFile and the part's type is guessed from its name, as in
        // upload.
        upload(UPLOAD_AVATAR, localPath, callback);
    }

    // ---- Follows and users ----

    public <T> void attentionUser(Integer userId, ResultCallback<T> callback) {
        post(ATTENTION_USER, callback, "userId", userId);
    }

    public <T> void cancelAttention(Integer userId, ResultCallback<T> callback) {
        post(CANCEL_ATTENTION, callback, "userId", userId);
    }

    /**
     * pageIndex starts at 1; a userId of -1 means the signed-in user.
     */
    public <T> void listFollowers(int pageIndex, int pageSize, int userId, ResultCallback<T> callback) {
        // All three ints are always sent as decimal text, so -1 goes as "-1".
        post(LIST_FOLLOWERS, callback, "pageIndex", pageIndex, "pageSize", pageSize, "userId", userId);
    }

    public <T> void listFollowing(int pageIndex, int pageSize, int userId, ResultCallback<T> callback) {
        post(LIST_FOLLOWING, callback, "pageIndex", pageIndex, "pageSize", pageSize, "userId", userId);
    }

    public <T> void listRedPersons(ResultCallback<T> callback) {
        // No fields: the POST carries an empty form body, plus the token header if one is set.
        post(LIST_RED_PERSONS, callback);
    }

    /**
     * Sends the phone book as a JSON array [{"phone": …}]; the reply lists the users among them.
     */
    public <T> void uploadContacts(List<PhoneBean> phones, ResultCallback<T> callback) {
        // Gson writes the whole list, so an empty list sends [].
        send(UPLOAD_CONTACTS, RequestBody.create(JSON, gson.toJson(phones)), callback);
    }

    // ---- Emojis ("clown" images) and their groups ----

    public <T> void listRecommended(int page, int pageSize, ResultCallback<T> callback) {
        post(LIST_RECOMMENDED, callback, "pageIndex", page, "pageSize", pageSize);
    }

    public <T> void listHotspot(ResultCallback<T> callback) {
        post(LIST_HOTSPOT, callback);
    }

    /**
     * By category (typeId) or, with a null typeId, by keyword.
     */
    public <T> void listClownImages(String typeId, String keyWord, ResultCallback<T> callback) {
        // Whichever of typeId and keyWord is null is not sent at all.
        post(LIST_CLOWN_IMAGES, callback, "typeId", typeId, "keyWord", keyWord);
    }

    /**
     * Lists the emojis of the group that createBy made under randomStr.
     */
    public <T> void listClownImageGroup(int createBy, String randomStr, ResultCallback<T> callback) {
        post(LIST_CLOWN_IMAGE_GROUP, callback, "createBy", createBy, "randomStr", randomStr);
    }

    /**
     * A null userId means the signed-in user.
     */
    public <T> void listUploadedClowns(String userId, ResultCallback<T> callback) {
        // A null userId is dropped by post, so the request then has no fields.
        post(LIST_UPLOADED_CLOWNS, callback, "userId", userId);
    }

    public <T> void uploadClownImage(String localPath, ResultCallback<T> callback) {
        upload(UPLOAD_CLOWN_IMAGE, localPath, callback);
    }

    public <T> void addClownImage(String picUrl, String thumbUrl, String name, ResultCallback<T> callback) {
        // picUrl goes out as the field url, so the parameter and field names differ.
        post(ADD_CLOWN_IMAGE, callback, "url", picUrl, "thumbUrl", thumbUrl, "name", name);
    }

    /**
     * Sends {"name": …, "list": [{"url": …, "coverPicUrl": …}, …]} as JSON.
     */
    public <T> void addClownImageGroup(List<UpLoadGroupBean> items, String name, ResultCallback<T> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        // The list becomes a JSON tree through the shared Gson, so UpLoadGroupBean's field names
        // are the keys of each list entry.
        body.add("list", gson.toJsonTree(items));
        // The JsonObject is turned into text here, on the caller's thread, before send.
        send(ADD_CLOWN_IMAGE_GROUP, RequestBody.create(JSON, body.toString()), callback);
    }

    /**
     * Counts one download of an emoji or of a group.
     */
    public <T> void downloadClownImage(int id, ResultCallback<T> callback) {
        post(DOWNLOAD_CLOWN_IMAGE, callback, "id", id);
    }

    // ---- Pictures ("girl" images) ----

    public <T> void listGirlImages(String typeId, ResultCallback<T> callback) {
        post(LIST_GIRL_IMAGES, callback, "typeId", typeId);
    }

    public <T> void listUploadedGirls(String userId, ResultCallback<T> callback) {
        post(LIST_UPLOADED_GIRLS, callback, "userId", userId);
    }

    public <T> void listPraisedGirls(String userId, ResultCallback<T> callback) {
        post(LIST_PRAISED_GIRLS, callback, "userId", userId);
    }

    public <T> void uploadGirlImage(String localPath, ResultCallback<T> callback) {
        upload(UPLOAD_GIRL_IMAGE, localPath, callback);
    }

    public <T> void addGirlImage(String imgUrl, String thumbUrl, String name, ResultCallback<T> callback) {
        post(ADD_GIRL_IMAGE, callback, "url", imgUrl, "thumbUrl", thumbUrl, "name", name);
    }

    public <T> void deleteGirlImage(int picId, ResultCallback<T> callback) {
        post(DELETE_GIRL_IMAGE, callback, "picId", picId);
    }

    public <T> void praiseGirlImage(Integer picId, ResultCallback<T> callback) {
        post(PRAISE_GIRL_IMAGE, callback, "picId", picId);
    }

    public <T> void cancelGirlImagePraise(Integer picId, ResultCallback<T> callback) {
        post(CANCEL_GIRL_IMAGE_PRAISE, callback, "picId", picId);
    }

    public <T> void reportContent(int picId, int reason, String content, ResultCallback<T> callback) {
        // reason is sent as its decimal text, e.g. 3 as "3"; a null content drops only that field.
        post(REPORT_CONTENT, callback, "picId", picId, "reason", reason, "content", content);
    }

    // ---- Comments on pictures ----

    public <T> void listComments(Integer picId, ResultCallback<T> callback) {
        post(LIST_COMMENTS, callback, "picId", picId);
    }

    /**
     * A null toUserId makes a top-level comment, otherwise a reply to that user.
     */
    public <T> void addComment(Integer picId, String content, String toUserId, ResultCallback<T> callback) {
        // The text goes under the field name comment, not content.
        post(ADD_COMMENT, callback, "picId", picId, "comment", content, "toUserId", toUserId);
    }

    public <T> void deleteComment(int commentId, ResultCallback<T> callback) {
        post(DELETE_COMMENT, callback, "commentId", commentId);
    }

    public <T> void praiseComment(Integer commentId, ResultCallback<T> callback) {
        post(PRAISE_COMMENT, callback, "commentId", commentId);
    }

    public <T> void cancelCommentPraise(Integer commentId, ResultCallback<T> callback) {
        post(CANCEL_COMMENT_PRAISE, callback, "commentId", commentId);
    }

    public <T> void reportComment(int commentId, int reason, String content, ResultCallback<T> callback) {
        post(REPORT_COMMENT, callback, "commentId", commentId, "reason", reason, "content", content);
    }

    // ---- App ----

    public <T> void checkAppVersion(ResultCallback<T> callback) {
        post(CHECK_APP_VERSION, callback);
    }

    // ---- Sending and delivering ----

    /**
     * Form POST of name/value pairs; null values are left out.
     */
    private <T> void post(String path, ResultCallback<T> callback, Object... namesAndValues) {
        // Reads the varargs as name, value, name, value…; each name must be a String or the cast
        // below throws ClassCastException.
        FormBody.Builder form = new FormBody.Builder();
        // i + 1 < length stops at the last full pair: for ("a", 1, "b", null, "c") only a=1 is
        // sent, b is skipped as null and the lone "c" is ignored.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            if (namesAndValues[i + 1] != null) {
                // String.valueOf gives the field text, e.g. 20 becomes "20" and true becomes
                // "true".
                form.add((String) namesAndValues[i], String.valueOf(namesAndValues[i + 1]));
            }
        }
        send(path, form.build(), callback);
    }

    /**
     * Multipart POST of one file under {@link #FILE_PART}. A file that can't be read fails the call
     * like a broken connection (onNetworkError).
     */
    private <T> void upload(String path, String localPath, ResultCallback<T> callback) {
        // Resolved first, so a %-encoded path still finds the file and its real name is used for
        // the part.
        File file = localFile(localPath);
        // Guessed from the name's extension only; when that gives null the body is sent as
        // application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        // The file is read when OkHttp writes the body on its worker thread, not here, which is
        // why a missing file shows up later as a failure.
        RequestBody fileBody = RequestBody.create(
                MediaType.parse(type != null ? type : "application/octet-stream"), file);
        send(path, new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(FILE_PART, file.getName(), fileBody).build(), callback);
    }

    /**
     * Accepts a plain path or a %-encoded path (Uri.getEncodedPath()).
     */
    static File localFile(String path) {
        // A path that exists as given wins, even if it contains %.
        File file = new File(path);
        // Only a missing path with a % is decoded, e.g. "/sdcard/My%20Pics/a.png" then tries
        // "/sdcard/My Pics/a.png".
        if (!file.exists() && path.contains("%")) {
            File decoded = new File(Uri.decode(path));
            if (decoded.exists()) {
                return decoded;
            }
        }
        // When neither form exists the original is returned unchanged and the failure surfaces
        // when the body is written.
        return file;
    }

    private <T> void send(String path, RequestBody body, final ResultCallback<T> callback) {
        // The application context, so the string resource and connectivity service don't depend on
        // any activity.
        Context context = BaseApplication.getAppContext();
        // Offline, only onNoNetwork runs: no request is built and neither onStart nor onFinish is
        // called.
        if (!isConnected(context)) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onNoNetwork();
                }
            });
            return;
        }
        // The URL is plain concatenation, so server_url must end with a slash, since the paths
        // have none at the front.
        Request.Builder builder = new Request.Builder()
                .url(context.getString(R.string.server_url) + path)
                .post(body);
        // Read on every call, so a token set or cleared by login or logout applies to the next
        // request.
        String token = UserSession.getInstance().getToken();
        if (token != null && !token.isEmpty()) {
            builder.header(TOKEN_HEADER, token);
        }
        final Request request = builder.build();
        // Queued before enqueue. From the main thread it runs at once, and from another thread it
        // is posted first, so either way onStart comes before any reply callback.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onStart(request);
            }
        });
        // enqueue returns at once; onFailure and onResponse below run on OkHttp's dispatcher
        // threads.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // onNetworkError and onFinish run in one runnable, so nothing else on the
                        // main thread runs between them.
                        callback.onNetworkError(call, e);
                        callback.onFinish();
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                final String text;
                try {
                    // Read in full on the worker thread, even for non-2xx replies; string() also
                    // closes the body.
                    text = response.body().string();
                } catch (IOException e) {
                    // A body that fails mid-read is handled like a connection failure, so
                    // onResponse is never called for it.
                    onFailure(call, e);
                    return;
                }
                // Parsed here, off the main thread; a null result (empty body) counts as unparsable.
                T parsed = null;
                Exception error = null;
                // Non-2xx replies are not parsed, and parsed and error stay null.
                if (response.isSuccessful()) {
                    try {
                        // The target type comes from the callback, so the same flow serves every
                        // endpoint; Gson's parse errors are RuntimeExceptions, caught below.
                        parsed = gson.fromJson(text, callback.responseType);
                        if (parsed == null) {
                            error = new JsonParseException("empty body");
                        }
                    } catch (RuntimeException e) {
                        error = e;
                    }
                }
                // Copied into finals so the main-thread runnable can read them.
                final T result = parsed;
                final Exception parseError = error;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // Every HTTP reply, error or not, reaches onResponse first.
                        callback.onResponse(response);
                        if (!response.isSuccessful()) {
                            // HTTP failure: the status, e.g. 500, with no exception.
                            callback.onCodeError(call, response.code(), null);
                        } else if (parseError != null) {
                            // Parse failure: the HTTP status, usually 200, together with the parse
                            // exception.
                            callback.onCodeError(call, response.code(), parseError);
                        } else if (!(callback instanceof LoadingResultCallback)
                                && result instanceof ResultBean && ((ResultBean) result).getCode() != 200) {
                            // SimpleResultCallback's callers read getData() unchecked, so a failed
                            // envelope goes to onCodeError; LoadingResultCallback reads the code
                            // itself in onSuccess.
                            callback.onCodeError(call, ((ResultBean) result).getCode(), null);
                        } else {
                            // Reached by a LoadingResultCallback whatever the envelope code, by
                            // any result that is not a ResultBean, and by a ResultBean with code
                            // 200. An envelope code of 401 sent to any other callback goes to
                            // onCodeError as 401 instead.
                            callback.onSuccess(call, response, result);
                        }
                        // Runs after every branch above, so each reply ends with exactly one
                        // onFinish.
                        callback.onFinish();
                    }
                });
            }
        });
    }

    private static boolean isConnected(Context context) {
        // A missing service and no active network both count as offline.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Runs at once when already on the main thread, so a call made there starts in order.
     */
    private static void runOnMain(Runnable runnable) {
        // Compares loopers to tell whether the current thread is the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // The main looper runs posted runnables in posting order, which keeps onStart ahead of
            // the reply callbacks.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Loaded only when getInstance first touches it.
     */
    private static class InstanceHolder {
        private static final ApiRequests INSTANCE = new ApiRequests();
    }
}
