/*
 * Checks the search flow reached from the home search bar. It covers history words kept through
 * SearchHistoryDao, hot words, running a search by button or by keyboard, deleting a history word,
 * and cancelling. A fresh MainActivity is built before each test, and openSearch taps its search
 * bar and follows to the SearchActivity it starts, so each call gives a new screen that reads
 * history again. names and row read what the lists actually draw, waiting for each view holder.
 * assertResults follows on to SearchEmojiResultActivity and compares the descriptions it lists.
 */
package com.solrera.biaoqu;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.solrera.biaoqu.base.MainActivity;
import com.solrera.biaoqu.database.SearchHistoryDao;
import com.solrera.biaoqu.entity.Hotspot;
import com.solrera.biaoqu.entity.SearchItem;
import com.solrera.biaoqu.ui.search.SearchActivity;
import com.solrera.biaoqu.ui.search.SearchEmojiResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 37–39: search. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest extends JobTestBase {

    private MainActivity main;

    @Before
    public void openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void searchScreenShowsLastThreeHistoryWordsAndHotWords() {
        // Search screen: last three history words (SQLite) and hot words.
        SearchActivity first = openSearch();
        // Each of the four words is searched from the keyboard, which stores it in history. Only
        // the newest three are shown, newest first, so 熊猫 drops out.
        for (String word : new String[]{"熊猫", "猫咪", "比心", "打工人"}) {
            type(first, word);
            keyboardSearch(first);
        }
        // A second SearchActivity is opened so the history is read again after all four searches.
        SearchActivity search = openSearch();
        assertEquals(Arrays.asList("打工人", "比心", "猫咪"), names(search, R.id.history_search_recycle));
        List<String> hot = names(search, R.id.hot_search_recycle);
        assertEquals(11, hot.size());
        assertEquals("放假啦", hot.get(0));
    }

    @Test
    public void searchButtonOpensResultsForTheWord() {
        // Run a search (button, or the keyboard's search key storing history): SearchEmojiResultActivity — listClownImages(null, keyWord).
        SearchHistoryDao.getInstance().insert(new SearchItem("熊猫", ""));
        SearchHistoryDao.getInstance().insert(new SearchItem("比心", ""));
        SearchActivity search = openSearch();
        // The surrounding spaces are trimmed: the results title reads 猫咪 相关表情包, not the padded
        // text.
        type(search, " 猫咪 ");
        // tv_temp is a two-way button: it reads 搜索 with a word typed, and after the search below
        // it reads 取消.
        assertEquals("搜索", text(search, R.id.tv_temp));
        search.findViewById(R.id.tv_temp).performClick();
        assertResults(search, "猫咪", "猫咪日常");
        assertEquals("取消", text(search, R.id.tv_temp));

        // A picked history word is searched and moves to the top of the history.
        row(search.findViewById(R.id.history_search_recycle), 1).performClick();
        // Picking history row 1, 熊猫, only fills the box; the search runs on the following tap.
        assertEquals("熊猫", text(search, R.id.et_search));
        search.findViewById(R.id.tv_temp).performClick();
        assertResults(search, "熊猫", "熊猫头合集", "熊猫头挠头");
        // Searching 熊猫 moves it above 比心. 猫咪 is absent because it was searched by button, which
        // does not store history.
        assertEquals(Arrays.asList("熊猫", "比心"), names(search, R.id.history_search_recycle));
    }

    @Test
    public void deleteHistoryWordCancelAndEmptySearch() {
        // Delete a history word; cancel with an empty box; a search with an empty box says so.
        SearchHistoryDao.getInstance().insert(new SearchItem("熊猫", ""));
        SearchHistoryDao.getInstance().insert(new SearchItem("比心", ""));
        SearchActivity search = openSearch();
        RecyclerView history = search.findViewById(R.id.history_search_recycle);
        // Deleting row 0, 比心, removes it both from the list and from the database, leaving one
        // stored word.
        row(history, 0).findViewById(R.id.iv_cancel).performClick();
        assertEquals(Arrays.asList("熊猫"), names(search, R.id.history_search_recycle));
        assertEquals(1, SearchHistoryDao.getInstance().queryRecent().size());

        // An empty keyboard search is refused with a toast and stores nothing, so the count stays
        // at one.
        keyboardSearch(search);
        assertEquals("请输入搜索内容", toast());
        assertEquals(1, SearchHistoryDao.getInstance().queryRecent().size());
        assertEquals("取消", text(search, R.id.tv_temp));
        search.findViewById(R.id.tv_temp).performClick();
        // With an empty box the button is 取消: it finishes the screen and starts no other activity.
        assertNull(shadowOf(search).getNextStartedActivity());
        assertTrue(search.isFinishing());
    }

    /** Taps the home search bar and follows to SearchActivity. */
    private SearchActivity openSearch() {
        main.findViewById(R.id.ll_search).performClick();
        return next(main, SearchActivity.class);
    }

    private static void type(SearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.et_search)).setText(text);
    }

    private static void keyboardSearch(SearchActivity search) {
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The results screen opened from {@code search}: its title and the descriptions it lists. */
    private static void assertResults(SearchActivity search, String word, String... found) {
        SearchEmojiResultActivity results = next(search, SearchEmojiResultActivity.class);
        assertEquals(word + " 相关表情包", text(results, R.id.tv_title));
        RecyclerView list = results.findViewById(R.id.recyclerView);
        // The results arrive asynchronously, and the wait is for an exact count, so a different
        // number of results makes the wait itself fail.
        waitUntil("the results", () -> data(list).size() == found.length);
        List<String> names = new ArrayList<>();
        for (Object item : data(list)) {
            names.add(((Hotspot) item).getDescription());
        }
        assertEquals(Arrays.asList(found), names);
    }

    /** The words a list shows, as drawn. */
    private static List<String> names(SearchActivity search, int listId) {
        RecyclerView list = search.findViewById(listId);
        List<String> names = new ArrayList<>();
        // The count comes from the adapter, but each label is read from the drawn row, so every
        // position must get a view holder for row's wait to end.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static View row(RecyclerView list, int position) {
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
