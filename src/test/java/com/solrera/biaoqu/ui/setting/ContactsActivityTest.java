package com.solrera.biaoqu.ui.setting;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;

import com.solrera.biaoqu.JobTestBase;
import com.solrera.biaoqu.R;
import com.solrera.biaoqu.entity.Attention;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest extends JobTestBase {

    /** Issue 8.14: every digit of a number is sent, so spaced and +86 numbers match; a number without digits is skipped. */
    @Test
    public void contactsMatchByAllTheirDigits() {
        loginAs(1);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // A throw in the contacts observer goes to RxJava's error handler (uncaught, it ends the VM).
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
            RecyclerView list = contacts.findViewById(R.id.recyclerView);
            waitUntil("matches", () -> !errors.isEmpty() || !data(list).isEmpty());
            assertEquals("[]", errors.toString());

            List<Integer> ids = new ArrayList<>();
            for (Object row : data(list)) ids.add(((Attention) row).getId());
            assertEquals("[2, 3]", ids.toString());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    /** The phone book: three contacts, one number each. */
    public static class Contacts extends ContentProvider {
        private static final String[][] BOOK = {{"阿二", "138 0000 0002"}, {"阿三", "+86 138-0000-0003"}, {"总机", "unknown"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                for (int i = 0; i < BOOK.length; i++) cursor.addRow(new Object[]{i, BOOK[i][0]});
            } else {
                cursor.addRow(new Object[]{BOOK[Integer.parseInt(selection.replaceAll("\\D", ""))][1]});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
