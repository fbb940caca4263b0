// Stand-in for the device calendar content provider (authority "com.android.calendar"), for tests and the
// launcher: Robolectric.setupContentProvider(StubCalendarProvider.class, "com.android.calendar").
// Keeps the tables events, reminders and calendars in memory as ContentValues rows with auto "_id"s
// (calendar 1 is seeded). Supports insert/query/update/delete on content://com.android.calendar/<table>
// and .../<table>/<id>, with the simple selections SelectionFilter understands and "col [ASC|DESC], ..."
// sort orders. Deleting events also deletes their reminders, as a device calendar does.
package com.norlalio.stub.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StubCalendarProvider extends ContentProvider {
    public static final String AUTHORITY = "com.android.calendar";

    private final Map<String, List<ContentValues>> tables = new HashMap<>();
    private final Map<String, Long> nextIds = new HashMap<>();

    @Override
    public boolean onCreate() {
        for (String table : new String[]{"events", "reminders", "calendars"}) {
            tables.put(table, new ArrayList<ContentValues>());
            nextIds.put(table, 1L);
        }
        ContentValues calendar = new ContentValues();
        calendar.put("name", "Stub calendar");
        calendar.put("calendar_displayName", "Stub calendar");
        calendar.put("account_name", "stub@localhost");
        calendar.put("account_type", "LOCAL");
        calendar.put("visible", 1);
        addRow("calendars", calendar);
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        List<ContentValues> rows = matching(uri, selection, selectionArgs);
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            rows.sort(comparator(sortOrder));
        }
        String[] columns = projection;
        // With no projection the columns are _id plus every key found in the matching rows, so a
        // query with no matching rows yields only _id, whereas the device provider returns its
        // table's full column set.
        if (columns == null) {
            Set<String> all = new LinkedHashSet<>();
            all.add("_id");
            for (ContentValues row : rows) all.addAll(row.keySet());
            columns = all.toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) values[i] = row.get(SelectionFilter.column(columns[i]));
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        // Any columns are stored as given, whereas the device provider rejects events lacking
        // required fields such as dtstart or a time zone, and columns its tables do not define.
        long id = addRow(table, new ContentValues(values));
        notifyChange(uri);
        return ContentUris.withAppendedId(Uri.parse("content://" + AUTHORITY + "/" + table), id);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<ContentValues> rows = matching(uri, selection, selectionArgs);
        for (ContentValues row : rows) {
            row.putAll(values);
        }
        notifyChange(uri);
        return rows.size();
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        List<ContentValues> rows = matching(uri, selection, selectionArgs);
        tables.get(table).removeAll(rows);
        if (table.equals("events")) {
            for (ContentValues event : rows) {
                Iterator<ContentValues> it = tables.get("reminders").iterator();
                while (it.hasNext()) {
                    if (SelectionFilter.compare(it.next().get("event_id"), event.get("_id")) == 0) it.remove();
                }
            }
        }
        notifyChange(uri);
        return rows.size();
    }

    @Override
    public String getType(Uri uri) {
        // This is null, whereas the device provider returns the MIME type of the calendar table or
        // row.
        return null;
    }

    private long addRow(String table, ContentValues row) {
        long id = nextIds.get(table);
        nextIds.put(table, id + 1);
        row.put("_id", id);
        tables.get(table).add(row);
        return id;
    }

    private String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // Only these three tables exist here, so other calendar URIs such as instances or
        // attendees throw, though the device provider serves them.
        if (segments.isEmpty() || !tables.containsKey(segments.get(0))) {
            throw new IllegalArgumentException("Unknown calendar uri " + uri);
        }
        return segments.get(0);
    }

    /** The rows of the uri's table (only the row with the uri's id, if it has one) that fit the selection. */
    private List<ContentValues> matching(Uri uri, String selection, String[] selectionArgs) {
        List<String> segments = uri.getPathSegments();
        String id = segments.size() > 1 ? segments.get(1) : null;
        List<ContentValues> result = new ArrayList<>();
        for (ContentValues row : tables.get(table(uri))) {
            if ((id == null || SelectionFilter.compare(row.get("_id"), id) == 0)
                    && SelectionFilter.matches(selection, selectionArgs, row)) {
                result.add(row);
            }
        }
        return result;
    }

    private static Comparator<ContentValues> comparator(String sortOrder) {
        Comparator<ContentValues> result = null;
        for (String term : sortOrder.split(",")) {
            String[] parts = term.trim().split("\\s+");
            final String column = SelectionFilter.column(parts[0]);
            Comparator<ContentValues> c = (a, b) -> SelectionFilter.compare(a.get(column), b.get(column));
            if (parts.length > 1 && parts[1].equalsIgnoreCase("DESC")) c = c.reversed();
            result = result == null ? c : result.thenComparing(c);
        }
        return result;
    }

    private void notifyChange(Uri uri) {
        if (getContext() != null) getContext().getContentResolver().notifyChange(uri, null);
    }
}
