package analytics.migration.legacy.db.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import analytics.migration.params.UploadParams;
import app.report.model.ReportEncoder;

/**
 * Opens the old SDK's database "AnalyticsSdk.db", which OldDataMigration uploads once and then
 * deletes. This SDK never creates its tables: a fresh install has no such file.
 */
public class AnalyticsDbHelper extends SQLiteOpenHelper {

    public AnalyticsDbHelper(Context context) {
        super(context, "AnalyticsSdk.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The report of the old data, for the upload. */
    public ReportEncoder buildEncoder(UploadParams config) {
        return new ReportEncoder(config);
    }
}
