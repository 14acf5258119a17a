/*
 * Exercises the picture preview screen on one fixed picture. It covers liking, following the
 * author, and the comments popup with posting, replying, liking, copying, reporting and deleting.
 * It also covers the share sheet with dislike, report, delete and save to local. Every test first
 * calls openPicture22, which stores the preview activity and the fourth list row in the preview
 * and row fields. openComments, openShareSheet and the clicks all start from those fields, so
 * openPicture22 must come first. Each outcome is checked on screen through views, toasts and
 * popups, and also on the server by posting queries such as api/comment/list and reading the JSON
 * back.
 */
package com.solrera.biaoqu;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrera.biaoqu.entity.PicCommnet;
import com.solrera.biaoqu.ui.preview.PicPreViewActivity;
import com.solrera.biaoqu.ui.setting.LoginActivity;
import com.solrera.biaoqu.ui.setting.ReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.solrera.biaoqu.DetailJobsTest.assertSaved;
import static com.solrera.biaoqu.DetailJobsTest.openPreview;
import static com.solrera.biaoqu.DetailJobsTest.photoFile;
import static com.solrera.biaoqu.DetailJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 25–31 on picture 22 (周一的我 by user 4, liked by users 1 and 2, comments 32 收藏了 by user
 * 1, 31 by user 4, 30 太真实了 by user 2), opened from the 神配图 list into the preview pager.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureJobsTest extends JobTestBase {

    /**
     * Set by openPicture22 and null until then; every helper that reads preview or row depends on
     * that call having run earlier in the same test.
     */
    private PicPreViewActivity preview;
    private View row;

    @Test
    public void likeAndUnlikePicture() {
        // Like / unlike a picture — praiseGirlImage, cancelGirlImagePraise.
        openPicture22();
        View love = row.findViewById(R.id.iv_love);
        // Tapped while logged out: the like is refused with 需要登录, the heart ends up unselected,
        // and the count stays at the two existing likes.
        love.performClick();
        waitUntil("the refusal", () -> "需要登录".equals(toast()));
        assertFalse("a refused like is taken back", love.isSelected());
        assertEquals("2", text(row, R.id.tv_love_count));

        loginAs(3);
        love.performClick();
        waitUntil("the like", () -> "3".equals(text(row, R.id.tv_love_count)));
        assertTrue(love.isSelected());
        // The like is also confirmed on the server: user 3's praised list must include picture 22
        // now, and after the unlike below it must not.
        assertTrue(ids(post("api/girl/praised", "userId=3")).contains(22));

        love.performClick();
        waitUntil("the unlike", () -> "2".equals(text(row, R.id.tv_love_count)));
        assertFalse(love.isSelected());
        assertFalse(ids(post("api/girl/praised", "userId=3")).contains(22));
    }

    @Test
    public void followPictureAuthor() {
        // Follow a picture's author — attentionUser.
        loginAs(3);
        openPicture22();
        View follow = row.findViewById(R.id.iv_add_attention);
        follow.performClick();
        waitUntil("the follow", () -> "关注成功".equals(toast()));
        // A successful follow hides the button with INVISIBLE, which keeps its space in the row
        // instead of collapsing it.
        assertEquals(View.INVISIBLE, follow.getVisibility());
        // User 3's following list, read with a page size of 30, must now contain the author, user
        // 4.
        assertTrue(ids(post("api/user/following", "pageIndex=1&pageSize=30&userId=3")).contains(4));
    }

    @Test
    public void commentsPopupAsksForLoginThenListsComments() {
        // Comments popup (login) — listComments.
        openPicture22();
        // Logged out, the comment icon launches LoginActivity instead, so no popup window has been
        // created yet.
        row.findViewById(R.id.iv_comment).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        loginAs(3);
        PopupWindow popup = openComments();
        assertTrue(popup.isShowing());
        assertEquals("3条评论", text(popup.getContentView(), R.id.tv_comment));
        // The comments come back newest first: 32, 31, 30. Row 1 is comment 31, written by user 4,
        // the picture's author, so only that row shows tv_isauthor.
        assertEquals("[收藏了, 哈哈，同感, 太真实了]", comments(popup).toString());
        assertEquals("the picture's author is marked", View.VISIBLE,
                commentRow(popup, 1).findViewById(R.id.tv_isauthor).getVisibility());
        assertEquals(View.INVISIBLE, commentRow(popup, 0).findViewById(R.id.tv_isauthor).getVisibility());
    }

    @Test
    public void postCommentAndReplyToOne() {
        // Post a comment, and reply to one — addComment.
        loginAs(3);
        openPicture22();
        PopupWindow popup = openComments();
        popup.getContentView().findViewById(R.id.et_commnet_dialog).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        // Whitespace-only text counts as empty: it is rejected with a toast, nothing is posted,
        // and the dialog stays open for the next send.
        send(reply, "   ");
        assertEquals("评论内容不能为空", toast());
        assertTrue("an empty comment keeps the box open", reply.isShowing());

        send(reply, "笑死我了");
        // After the post, the count goes from 3 to 4 both in the popup header and in the row's own
        // counter, so both views must be refreshed by one post.
        waitUntil("the comment", () -> comments(popup).size() == 4);
        assertEquals("评论成功", toast());
        assertEquals("笑死我了", comments(popup).get(0));
        assertEquals("4条评论", text(popup.getContentView(), R.id.tv_comment));
        assertEquals("4", text(row, R.id.tv_comment_count));
        // The server list is newest first, so index 0 is the comment just posted. A top-level
        // comment has userId 3 and a null toUserId.
        JsonObject posted = serverComments().get(0);
        assertEquals("笑死我了 3 null", posted.get("comment").getAsString() + " "
                + posted.get("userId") + " " + posted.get("toUserId"));

        // Tapping 小表哥's 收藏了 replies to him.
        commentRow(popup, 1).performClick();
        reply = ShadowDialog.getLatestDialog();
        // With the new comment at index 0, index 1 is now comment 32 by 小表哥, so the reply box's
        // hint names him.
        assertEquals("回复 小表哥", ((EditText) reply.findViewById(R.id.et_commnet_dialog)).getHint().toString());
        send(reply, "同意");
        waitUntil("the reply", () -> comments(popup).size() == 5);
        posted = serverComments().get(0);
        // A reply carries the replied-to writer as toUserId, here 1, the author of 收藏了, while
        // userId stays 3.
        assertEquals("同意 3 1", posted.get("comment").getAsString() + " "
                + posted.get("userId") + " " + posted.get("toUserId"));
        assertEquals("5", text(row, R.id.tv_comment_count));
    }

    @Test
    public void commentActionsCopyDeleteReportAndLike() {
        // Comment actions: copy, delete own, report, like / unlike — deleteComment, praiseComment, cancelCommentPraise.
        loginAs(1);
        openPicture22();
        PopupWindow popup = openComments();

        // Row 1 is comment 31. Its praiseCount is read at the same index 1 on the server, which
        // works because both lists are newest first.
        View love = commentRow(popup, 1).findViewById(R.id.iv_love);
        love.performClick();
        waitUntil("the comment like", () -> "1".equals(text(commentRow(popup, 1), R.id.tv_love_count)));
        assertEquals(1, serverComments().get(1).get("praiseCount").getAsInt());
        love.performClick();
        waitUntil("the comment unlike", () -> "0".equals(text(commentRow(popup, 1), R.id.tv_love_count)));
        assertEquals(0, serverComments().get(1).get("praiseCount").getAsInt());

        // Comment 30 was written by user 2, not by the logged-in user 1, so its long-press dialog
        // offers 举报 in tv_temp next to copy.
        commentRow(popup, 2).performLongClick();
        Dialog actions = ShadowDialog.getLatestDialog();
        assertEquals("举报", text(actions.getWindow().getDecorView(), R.id.tv_temp));
        actions.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("太真实了", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A fresh long press opens a new action dialog. Its 举报 opens ReportActivity with the
        // comment's id, 30, under the commetId extra.
        commentRow(popup, 2).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_temp).performClick();
        Intent report = shadowOf(preview).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(30, report.getIntExtra("commetId", 0));

        // Row 0 is comment 32 by the logged-in user 1, so a plain tap offers 删除. Deleting it
        // leaves two comments in the popup, in the row counter and on the server.
        commentRow(popup, 0).performClick();
        actions = ShadowDialog.getLatestDialog();
        assertEquals("删除", text(actions.getWindow().getDecorView(), R.id.tv_temp));
        actions.findViewById(R.id.tv_temp).performClick();
        waitUntil("the deletion", () -> comments(popup).size() == 2);
        assertEquals("评论已删除", toast());
        assertEquals("2条评论", text(popup.getContentView(), R.id.tv_comment));
        assertEquals("2", text(row, R.id.tv_comment_count));
        assertEquals(2, serverComments().size());
    }

    @Test
    public void shareSheetAsksForLoginThenReportsDislikesAndDeletesOwn() {
        // Share sheet on a picture: report, delete own (deleteGirlImage), save to local, dislike.
        openPicture22();
        // Logged out, the share icon routes to LoginActivity, just as the comment icon does.
        row.findViewById(R.id.iv_shared).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(preview).getNextStartedActivity().getComponent().getClassName());

        loginAs(3);
        PopupWindow sheet = openShareSheet();
        assertEquals("举报", text(sheet.getContentView(), R.id.tv_report));
        sheet.getContentView().findViewById(R.id.unlove).performClick();
        assertEquals("将减少此类内容的推荐", toast());
        assertFalse(sheet.isShowing());

        sheet = openShareSheet();
        sheet.getContentView().findViewById(R.id.report).performClick();
        Intent report = shadowOf(preview).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // A picture report passes the picture id under the videoId extra, here 22, whereas comment
        // reports use commetId.
        assertEquals(22, report.getIntExtra("videoId", 0));
        assertFalse(sheet.isShowing());

        // As user 4, the author, the same slot turns into 删除. It asks for confirmation in an
        // AlertDialog before deleting, and afterwards picture 22 is gone from the typeId 1 list.
        loginAs(4);
        sheet = openShareSheet();
        assertEquals("删除", text(sheet.getContentView(), R.id.tv_report));
        sheet.getContentView().findViewById(R.id.report).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the deletion", () -> "删除成功".equals(toast()));
        assertFalse(ids(post("api/girl/list", "typeId=1")).contains(22));
    }

    @Test
    public void shareSheetSavesPictureToLocal() throws Exception {
        // Share sheet on a picture: … save to local.
        loginAs(3);
        openPicture22();
        // Index 3 of the typeId 1 list is picture 22, the same position openPicture22 opens, so
        // this is the URL whose file the save must write.
        String url = post("api/girl/list", "typeId=1").getAsJsonArray().get(3).getAsJsonObject().get("url").getAsString();
        File saved = photoFile(url);
        openShareSheet().getContentView().findViewById(R.id.save_local).performClick();
        // Without the storage permission, the first tap only requests it with request code 127.
        // The second tap, after the grant, performs the save.
        assertEquals("storage asked for", 127, shadowOf(preview).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openShareSheet().getContentView().findViewById(R.id.save_local).performClick();
        assertSaved(saved, url);
    }

    @Test
    public void reportPictureOrCommentNeedsAReason() {
        // Report a picture or a comment: ReportActivity — reportContent, reportComment.
        loginAs(3);
        openPicture22();
        openShareSheet().getContentView().findViewById(R.id.report).performClick();
        ReportActivity report = next(preview, ReportActivity.class);
        // Confirming with no reason chosen is refused with a toast and sends nothing to the
        // server.
        click(report.findViewById(R.id.tv_sure));
        assertEquals("请选择举报原因", toast());
        assertTrue(server.reports().isEmpty());
        submitReport(report, R.id.rb2);
        // lastReport gives kind, target, reason and reporter: a content report on picture 22, with
        // reason 2 from rb2, sent by user 3.
        assertEquals("content 22 2 3", lastReport());
        // The screen closes itself after a delay, so 2 s of virtual time are run on the main
        // looper before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("closes 2 s later", report.isFinishing());

        // Comment row 2 is comment 30 by user 2. Its 举报 opens a comment report, and choosing rb0
        // stores reason 0.
        commentRow(openComments(), 2).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_temp).performClick();
        report = next(preview, ReportActivity.class);
        submitReport(report, R.id.rb0);
        assertEquals("comment 30 0 3", lastReport());
    }

    // ---- Helpers ----

    /** Opens the 神配图 list (typeId 1) and taps 周一的我, the fourth picture, into the preview. */
    private void openPicture22() {
        preview = openPreview(3);
        // This expects openPreview to return with position 3 already bound; the assertion below
        // confirms the row is 周一的我.
        row = ((RecyclerView) preview.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(3).itemView;
        assertEquals("周一的我", text(row, R.id.tv_describe));
    }

    private PopupWindow openComments() {
        row.findViewById(R.id.iv_comment).performClick();
        // The popup is read back as the application's latest popup window. Waiting for three
        // comments blocks until the comment list has arrived from the server.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitUntil("the comments", () -> comments(popup).size() == 3);
        return popup;
    }

    private PopupWindow openShareSheet() {
        row.findViewById(R.id.iv_shared).performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    private static RecyclerView commentList(PopupWindow popup) {
        return popup.getContentView().findViewById(R.id.recyclerView);
    }

    private static List<String> comments(PopupWindow popup) {
        List<String> texts = new ArrayList<>();
        // Reads the adapter's data rather than drawn rows, so comments scrolled out of view still
        // count.
        for (Object comment : data(commentList(popup))) {
            texts.add(((PicCommnet) comment).getComment());
        }
        return texts;
    }

    /** Comment row {@code position}, scrolled into the popup's view. */
    private static View commentRow(PopupWindow popup, int position) {
        // The popup list may not have laid out the target row. Scrolling to it and idling the main
        // looper binds it, so its view holder is not null.
        commentList(popup).scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return commentList(popup).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types {@code text} into the reply box and taps send. */
    private static void send(Dialog reply, String text) {
        ((EditText) reply.findViewById(R.id.et_commnet_dialog)).setText(text);
        // Idling runs the main-thread work of the send, such as the empty-text toast. Server
        // answers can still arrive later, hence the waits in the callers.
        reply.findViewById(R.id.iv_comment_dialog_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a reason and sends the report; waits for the server to have it and the success toast. */
    private void submitReport(ReportActivity report, int reason) {
        // Counting reports first lets the wait require a new one, so a report stored by an earlier
        // step cannot satisfy it.
        int before = server.reports().size();
        click(report.findViewById(reason));
        click(report.findViewById(R.id.tv_sure));
        waitUntil("the report", () -> server.reports().size() > before && "举报成功".equals(toast()));
    }

    /** kind, target, reason and reporter of the last report the server received. */
    private String lastReport() {
        List<Map<String, Object>> reports = server.reports();
        // Takes the last entry, so at least one report must exist; submitReport's wait ensures
        // that before this is called.
        Map<String, Object> r = reports.get(reports.size() - 1);
        // A missing key prints as null through the string concatenation.
        return r.get("kind") + " " + r.get("targetId") + " " + r.get("reason") + " " + r.get("userId");
    }

    /** Picture 22's comments as the server lists them, newest first. */
    private static List<JsonObject> serverComments() {
        List<JsonObject> rows = new ArrayList<>();
        // Posts the query on every call, so each read reflects the server's state after likes,
        // posts and deletions.
        for (JsonElement row : post("api/comment/list", "picId=22").getAsJsonArray()) {
            rows.add(row.getAsJsonObject());
        }
        return rows;
    }

    private static List<Integer> ids(JsonElement rows) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement row : rows.getAsJsonArray()) {
            // Every row must carry an integer id field.
            ids.add(row.getAsJsonObject().get("id").getAsInt());
        }
        return ids;
    }
}
