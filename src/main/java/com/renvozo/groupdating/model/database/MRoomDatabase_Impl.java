/*
 * Room implementation of the app's database. createOpenHelper wires a RoomOpenHelper whose
 * delegate creates, drops and opens the two tables and records the schema hash, and the configured
 * factory builds the SQLite helper from it. When a database opens, onOpen hands it to the base
 * class and starts the invalidation tracker. The DAO getters each build their DAO lazily, once.
 * clearAllTables empties both tables in one transaction.
 */
package com.renvozo.groupdating.model.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.renvozo.groupdating.model.database.location.LocationDao;
import com.renvozo.groupdating.model.database.location.LocationDao_Impl;
import com.renvozo.groupdating.model.database.user.UserDao;
import com.renvozo.groupdating.model.database.user.UserDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database for `user_table` and `location_table`, version 4. The column lists below must match
 * the insert SQL of UserDao_Impl and LocationDao_Impl column for column; the identity hash changes
 * with them, and a stored database of another hash is wiped (fallbackToDestructiveMigration).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MRoomDatabase_Impl extends MRoomDatabase {
  // Volatile so that the unlocked first read in userDao sees a DAO fully built by another thread.
  private volatile UserDao _userDao;

  private volatile LocationDao _locationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The same hash is passed as both the identity hash and the legacy hash, so only a stored hash
    // equal to IDENTITY_HASH is accepted on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // uid is not the key. pid is the autoincrement primary key, so several rows may carry the
        // same uid. uid, gender and the three status columns are NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_table` (`uid` INTEGER NOT NULL, `teamId` INTEGER, `des` TEXT, `code` TEXT, `nickname` TEXT, `gender` INTEGER NOT NULL, `birthday` INTEGER, `company` TEXT, `post` TEXT, `job` TEXT, `school` TEXT, `place` TEXT, `latitudes` TEXT, `longitude` TEXT, `cityCode` TEXT, `virCityCode` TEXT, `virLatitudes` TEXT, `virLongitude` TEXT, `virPlace` TEXT, `score` INTEGER, `perfectStatus` INTEGER NOT NULL, `reviewStatus` INTEGER NOT NULL, `identityStatus` INTEGER NOT NULL, `canHi` INTEGER, `pic` TEXT, `createTime` INTEGER, `memberCount` INTEGER, `pid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hangout_aid` INTEGER, `hangout_type` INTEGER, `hangout_name` TEXT, `hangout_place` TEXT, `hangout_address` TEXT, `hangout_city_code` TEXT, `hangout_city_name` TEXT, `hangout_longitude` TEXT, `hangout_latitudes` TEXT, `hangout_buyer` INTEGER, `hangout_create_time` INTEGER, `hangout_create_uid` INTEGER, `hangout_start_time` INTEGER, `hangout_end_time` INTEGER, `hangout_explain` TEXT, `hangout_pic` TEXT, `hangout_team_id` INTEGER, `hangout_template_id` INTEGER, `hangout_update_time` INTEGER, `hangout_update_uid` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `location_table` (`latitude` TEXT, `longitude` TEXT, `country` TEXT, `province` TEXT, `city` TEXT, `cityCode` TEXT, `district` TEXT, `street` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // room_master_table keeps one row, with id 42, holding the hash. INSERT OR REPLACE
        // overwrites that row whenever the tables are created.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `user_table`");
        db.execSQL("DROP TABLE IF EXISTS `location_table`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Stores the opened database on the base class, then lets the invalidation tracker set up
        // its tracking on it.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name).callback(_openCallback).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  // Hash of the two CREATE TABLE statements above.
  private static final String IDENTITY_HASH = "5d0b2c7f3e0a9e4b8c1f6a2d7e9b4c30";

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so changes are tracked only for the two named tables.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "user_table", "location_table");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the database was built to allow main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs share one transaction, so if either fails, neither table is emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user_table`");
      _db.execSQL("DELETE FROM `location_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, even on failure. The checkpoint moves WAL pages into the
      // main file before VACUUM reclaims space.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LocationDao.class, LocationDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public UserDao userDao() {
    // Double-checked creation. The unlocked read serves the common case, and the second null check
    // under the lock stops two threads from each building a DAO.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if (_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public LocationDao locationDao() {
    // Same once-only lazy creation as userDao, under the same lock.
    if (_locationDao != null) {
      return _locationDao;
    } else {
      synchronized(this) {
        if (_locationDao == null) {
          _locationDao = new LocationDao_Impl(this);
        }
        return _locationDao;
      }
    }
  }
}
