/*
 * Turns the whole of the old analytics database into one ReportEncoder for the upload.
 * buildEncoder reads four tables in a fixed order through one readable connection, mapping each
 * row to a model object by column name, and closes each cursor before opening the next. Events get
 * their attributes through a nested query per event, and pages are grouped into one SessionPages
 * per run of equal session ids. The queries expect the old tables to be present in the file.
 */
package analytics.migration.legacy.db.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import analytics.migration.params.UploadParams;
import app.report.model.EventAttribute;
import app.report.model.EventEntity;
import app.report.model.LaunchEntity;
import app.report.model.PageEntity;
import app.report.model.ReportEncoder;
import app.report.model.SessionEntity;
import app.report.model.SessionPages;

/**
 * Opens the old SDK's database "AnalyticsSdk.db", which OldDataMigration uploads once and then
 * deletes. This SDK never creates its tables: a fresh install has no such file.
 */
public class AnalyticsDbHelper extends SQLiteOpenHelper {

    public AnalyticsDbHelper(Context context) {
        // Version 1 with empty onCreate and onUpgrade: opening builds or changes no schema.
        super(context, "AnalyticsSdk.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The report of the old data, for the upload: the rows of t_session, t_launch, t_event (with
     * the key/value rows of t_event_attribute that name the event's row id) and t_page, whose
     * columns carry the names the report model prints.
     */
    public ReportEncoder buildEncoder(UploadParams config) {
        ReportEncoder encoder = new ReportEncoder(config);
        // Every query below shares this connection; only the cursors are closed in this method.
        SQLiteDatabase db = getReadableDatabase();
        // ORDER BY start_time is ascending, so sessions, launches and events each go into the
        // report oldest first.
        try (Cursor c = db.query("t_session", null, null, null, null, null, "start_time")) {
            while (c.moveToNext()) {
                SessionEntity session = new SessionEntity();
                session.sessionId = text(c, "session_id");
                session.startTime = number(c, "start_time");
                session.endTime = number(c, "end_time");
                session.appVersion = text(c, "app_version");
                session.network = text(c, "network");
                session.abCodes = text(c, "ab_codes");
                encoder.sessions.add(session);
            }
        }
        try (Cursor c = db.query("t_launch", null, null, null, null, null, "start_time")) {
            while (c.moveToNext()) {
                LaunchEntity launch = new LaunchEntity();
                launch.sessionId = text(c, "session_id");
                launch.startTime = number(c, "start_time");
                // Duration is read as a double, unlike the long timestamps, so fractional values
                // are kept.
                launch.duration = c.getDouble(c.getColumnIndexOrThrow("duration"));
                launch.source = text(c, "source");
                encoder.launches.add(launch);
            }
        }
        try (Cursor c = db.query("t_event", null, null, null, null, null, "start_time")) {
            while (c.moveToNext()) {
                EventEntity event = new EventEntity();
                // This _id is the value the attribute query below matches against event_row_id.
                event.rowId = number(c, "_id");
                event.sessionId = text(c, "session_id");
                event.eventId = text(c, "event_id");
                event.startTime = number(c, "start_time");
                event.duration = c.getDouble(c.getColumnIndexOrThrow("duration"));
                // One attribute query per event: ten events cost ten extra queries, each nested
                // cursor closed before the next event row is read.
                try (Cursor a = db.query("t_event_attribute", null, "event_row_id=?",
                        new String[]{String.valueOf(event.rowId)}, null, null, null)) {
                    while (a.moveToNext()) {
                        EventAttribute attribute = new EventAttribute();
                        attribute.key = text(a, "key");
                        attribute.value = text(a, "value");
                        event.attributes.add(attribute);
                    }
                }
                encoder.events.add(event);
            }
        }
        // Sorting by session_id first makes each session's pages adjacent, which the grouping
        // below relies on.
        try (Cursor c = db.query("t_page", null, null, null, null, null, "session_id, start_time")) {
            SessionPages sessionPages = null;
            while (c.moveToNext()) {
                PageEntity page = new PageEntity();
                page.sessionId = text(c, "session_id");
                page.pageId = text(c, "page_id");
                page.startTime = number(c, "start_time");
                page.endTime = number(c, "end_time");
                // one SessionPages per session, its pages in the order they were opened
                if (sessionPages == null || !sessionPages.sessionId.equals(page.sessionId)) {
                    sessionPages = new SessionPages();
                    sessionPages.sessionId = page.sessionId;
                    encoder.pages.add(sessionPages);
                }
                sessionPages.pages.add(page);
            }
        }
        return encoder;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when the table lacks the named column.
     */
    private static String text(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    private static long number(Cursor c, String column) {
        return c.getLong(c.getColumnIndexOrThrow(column));
    }
}
