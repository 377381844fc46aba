/*
 * Shared test helpers: launching the app as the launcher does and following started activities as
 * the system would, resetting the static InterceptDao between tests, and starting
 * InterceptService. They also provide a fake ContentProvider for contacts-style lookups and a
 * polling wait for work posted to the main looper. launch, openSettings and openFromSettings each
 * build on startNext, every step reading the intent the previous activity queued.
 */
package com.dorridex.safemonitor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.TextView;

import com.dorridex.safemonitor.data.InterceptDao;
import com.dorridex.safemonitor.service.InterceptService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Helpers shared by the tests. */
public final class TestSupport {
    private TestSupport() {
    }

    /** The intent the launcher sends for the app's icon. */
    public static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** Starts the app from the launcher and returns the screen it opens, the blocked records. */
    public static InterceptActivity launch() {
        // Relies on MainActivity starting InterceptActivity; if it starts nothing, startNext
        // fails.
        return startNext(Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get());
    }

    /** Opens the settings screen as a user does: from the records screen's right title button. */
    public static InterceptSettingsActivity openSettings() {
        InterceptActivity records = launch();
        records.findViewById(R.id.right_btn).performClick();
        return startNext(records);
    }

    /** Opens the screen behind one row of the settings screen. */
    public static <T extends Activity> T openFromSettings(int row) {
        InterceptSettingsActivity settings = openSettings();
        settings.findViewById(row).performClick();
        return startNext(settings);
    }

    /** The text of the TextView with this id below root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Starts, as the system would, the activity that the given one asked for last. */
    public static <T extends Activity> T startNext(Activity from) {
        // Removes the intent from the activity's queue; if nothing was started it is null, and the
        // next line throws NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            // Built with the same intent, so the new activity sees the extras and action it was
            // started with.
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Robolectric keeps static fields from one test to the next, and with them the app's one
     * InterceptDao on the previous test's files: each test starts on a store of its own.
     */
    public static void resetStore() throws Exception {
        // Reaches the private static field by name; if the field is renamed, this throws
        // NoSuchFieldException.
        Field field = InterceptService.class.getDeclaredField("dataManager");
        field.setAccessible(true);
        InterceptDao dao = (InterceptDao) field.get(null);
        if (dao != null) {
            // Null on the first test of a run; otherwise the old dao is closed before its
            // reference is dropped.
            dao.close();
        }
        field.set(null, null);
    }

    /** Starts the app from the launcher, then the service that it asked for. */
    public static InterceptService startService() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        // Taken from the application's queue of started services, then started with create and
        // startCommand with flags 0 and start id 1, as a first start.
        Intent intent = shadowOf(main.getApplication()).getNextStartedService();
        return Robolectric.buildService(InterceptService.class, intent).create().startCommand(0, 1).get();
    }

    /**
     * Stands in for one of Android's providers (contacts, call log): rows under the given columns,
     * all of them for any query but a phone_lookup, which gets the display_name of the rows whose
     * data1 is that number.
     */
    public static class FakeProvider extends ContentProvider {
        private String[] columns;
        private final List<Object[]> rows = new ArrayList<Object[]>();
        /** Every cursor handed out, for checks that the app closes them. */
        public final List<Cursor> cursors = new ArrayList<Cursor>();

        public static FakeProvider register(String authority, String... columns) {
            // Robolectric creates the provider and registers it under the authority; the columns
            // are set at once, since every query reads them.
            FakeProvider provider = Robolectric.setupContentProvider(FakeProvider.class, authority);
            provider.columns = columns;
            return provider;
        }

        public FakeProvider add(Object... row) {
            rows.add(row);
            return this;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The first path segment decides the mode; a phone_lookup URI carries the number as
            // its last segment.
            boolean lookup = uri.getPathSegments().get(0).equals("phone_lookup");
            MatrixCursor cursor = new MatrixCursor(lookup ? new String[] { "display_name" } : columns);
            // The column index is -1 when data1 is absent; it is used only on lookups, which would
            // then throw.
            int number = Arrays.asList(columns).indexOf("data1");
            for (Object[] row : rows) {
                if (!lookup) {
                    cursor.addRow(row);
                } else if (PhoneNumberUtils.compare((String) row[number], uri.getLastPathSegment())) {
                    cursor.addRow(new Object[] { row[Arrays.asList(columns).indexOf("display_name")] });
                }
            }
            // Every cursor is kept, even an empty one, so checks can see each query the app made.
            cursors.add(cursor);
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true lets registration succeed.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Read-only: inserts return null, and deletes and updates report zero rows.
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

    /** Runs the main looper until the condition holds, for work that other threads post to it. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about five seconds; each round sleeps so other threads can
        // post, then idles the main looper to run what they posted.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the last idle, because the loop can end on its count just as the
        // condition becomes true.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
