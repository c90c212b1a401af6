/*
 * Stores, clears and reads LocationBean rows in location_table through Room, running each
 * operation as a suspending call via CoroutinesRoom. The constructor builds two reusable
 * statements, the insert adapter and a shared delete, which insert and deleteAll borrow inside
 * their own transactions. loadAllLocation builds a fresh query on each call and maps every cursor
 * row back into a LocationBean. The two writes pass the transaction flag to CoroutinesRoom; the
 * read does not, but passes a cancellation signal.
 */
package com.renvozo.groupdating.model.database.location;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.renvozo.groupdating.model.bean.LocationBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room data access object for `location_table`. The column list, the bind indexes and the
 * constructor arguments below are positional, in LocationBean's field order.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationDao_Impl implements LocationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocationBean> __insertionAdapterOfLocationBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built once and reused for every insert, so its SQL is compiled from createQuery rather than
    // rebuilt per call.
    this.__insertionAdapterOfLocationBean = new EntityInsertionAdapter<LocationBean>(__db) {
      @Override
      public String createQuery() {
        // `id` is wrapped in `nullif(?, 0)`, so a bean with id 0 gets a fresh key.
        return "INSERT OR ABORT INTO `location_table` (`latitude`,`longitude`,`country`,`province`,`city`,`cityCode`,`district`,`street`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationBean value) {
        // The order must match the column list in createQuery: slots 1 to 8 take these texts and
        // slot 9 takes the id.
        final String[] texts = {value.getLatitude(), value.getLongitude(), value.getCountry(),
            value.getProvince(), value.getCity(), value.getCityCode(), value.getDistrict(), value.getStreet()};
        for (int i = 0; i < texts.length; i++) {
          // A null getter result is bound as SQL NULL, because bindString rejects null.
          if (texts[i] == null) {
            stmt.bindNull(i + 1);
          } else {
            stmt.bindString(i + 1, texts[i]);
          }
        }
        // Example: id 0 is bound as 0, which nullif turns into NULL, while id 7 stays 7. Under OR
        // ABORT, a clash with an existing key throws.
        stmt.bindLong(9, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM location_table";
        return _query;
      }
    };
  }

  // No type converters are needed, since every column maps to a String or the long id.
  public static List<java.lang.Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insert(LocationBean location, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped, so endTransaction rolls the
        // insert back and the exception reaches the caller.
        __db.beginTransaction();
        try {
          __insertionAdapterOfLocationBean.insert(location);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is borrowed before the transaction and handed back in finally,
        // after endTransaction, so later deleteAll calls can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object loadAllLocation(Continuation<? super List<LocationBean>> $completion) {
    final String _sql = "SELECT * FROM location_table";
    // The query has no bind arguments. It is taken from Room's pool outside the callable and
    // released in the finally block once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LocationBean>>() {
      @Override
      public List<LocationBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name once, before the loop, because SELECT * gives no fixed
          // order. A missing column throws before any row is read.
          final String[] names = {"latitude", "longitude", "country", "province", "city", "cityCode", "district", "street"};
          final int[] indexes = new int[names.length];
          for (int i = 0; i < names.length; i++) {
            indexes[i] = CursorUtil.getColumnIndexOrThrow(_cursor, names[i]);
          }
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Sized by the row count, so an empty table gives an empty list, never null.
          final List<LocationBean> _result = new ArrayList<LocationBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String[] texts = new String[names.length];
            for (int i = 0; i < names.length; i++) {
              // Null columns stay null rather than becoming empty strings.
              texts[i] = _cursor.isNull(indexes[i]) ? null : _cursor.getString(indexes[i]);
            }
            // texts[0] to texts[7] go to the constructor in the same order as names, then the id.
            // Reordering names without changing the constructor call would swap fields.
            _result.add(new LocationBean(texts[0], texts[1], texts[2], texts[3], texts[4], texts[5], texts[6], texts[7],
                _cursor.getLong(_cursorIndexOfId)));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
