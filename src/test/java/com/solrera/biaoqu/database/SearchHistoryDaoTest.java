package com.solrera.biaoqu.database;

import com.solrera.biaoqu.entity.SearchItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The search history table (SearchHistoryDao over SearchDbHelper's biaoqu.db). */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryDaoTest {

    /** The DAO is a process-wide singleton: let it open this test's database. */
    @Before
    public void freshDao() throws Exception {
        forgetDao();
    }

    @Test
    public void keepsEveryInsertNewestFirstAndShowsTheLastThree() throws Exception {
        SearchHistoryDao dao = SearchHistoryDao.getInstance();
        assertEquals(new ArrayList<String>(), rows(dao));
        dao.insert(new SearchItem("熊猫", "hot"));
        assertEquals(Arrays.asList("熊猫/hot"), rows(dao));
        // No duplicate check: the same word is kept again, as its own newest row.
        for (String word : new String[]{"比心", "熊猫", "吃鸡", "晚上好"}) {
            dao.insert(new SearchItem(word, ""));
        }
        assertEquals(Arrays.asList("晚上好/", "吃鸡/", "熊猫/"), rows(dao));
        // Kept on disk: a new DAO (the app started again) reads the same rows.
        forgetDao();
        assertEquals(Arrays.asList("晚上好/", "吃鸡/", "熊猫/"), rows(SearchHistoryDao.getInstance()));
    }

    @Test
    public void deleteRemovesEveryRowOfThatNameWhateverItsTag() {
        SearchHistoryDao dao = SearchHistoryDao.getInstance();
        dao.insert(new SearchItem("熊猫", "hot"));
        dao.insert(new SearchItem("晚上好", ""));
        dao.insert(new SearchItem("比心", ""));
        dao.insert(new SearchItem("熊猫", ""));
        dao.insert(new SearchItem("吃鸡", ""));
        dao.delete(new SearchItem("熊猫", "other"));
        // Both 熊猫 rows are gone, so the older 晚上好 comes back into the last three.
        assertEquals(Arrays.asList("吃鸡/", "比心/", "晚上好/"), rows(dao));
        dao.delete(new SearchItem("没有", ""));
        assertEquals(Arrays.asList("吃鸡/", "比心/", "晚上好/"), rows(dao));
    }

    private static List<String> rows(SearchHistoryDao dao) {
        List<String> rows = new ArrayList<>();
        for (SearchItem item : dao.queryRecent()) {
            rows.add(item.getName() + "/" + item.getTag());
        }
        return rows;
    }

    private static void forgetDao() throws Exception {
        Field instance = SearchHistoryDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
