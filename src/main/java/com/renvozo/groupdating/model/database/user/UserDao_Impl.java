/*
 * Stores and reads UserBean rows in the SQLite table user_table through Room, flattening each bean
 * and its nested HangoutBean into 48 columns, with the hangout fields under the hangout_ prefix.
 * The constructor builds one statement object per write shape (insert, delete by pid, update by
 * pid, delete every row), all tied to the same RoomDatabase. Each suspend method wraps its work in
 * a Callable and hands it to CoroutinesRoom.execute, which resumes the caller with the result.
 * Every write runs between beginTransaction and endTransaction, so an exception thrown before
 * setTransactionSuccessful leaves the table unchanged. Both queries share one row-to-bean mapping:
 * columns are found by name, nullable ones are checked with isNull first, and the canHi flag and
 * the picture lists are converted on the way in and out.
 */
package com.renvozo.groupdating.model.database.user;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.renvozo.groupdating.model.bean.HangoutBean;
import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.model.database.typeConverters.StringTypeConverters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements the UserDao suspend methods over one RoomDatabase. The Kotlin calling convention
 * appears here as an extra Continuation parameter and an Object return value. That value is either
 * the finished result or the coroutine suspension marker, so callers reach these methods from
 * Kotlin coroutines, not by reading the Object directly.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // Single database handle shared by every adapter, statement and Callable below. Transactions are
  // begun and ended on it, and each query cursor is opened against it.
  private final RoomDatabase __db;

  // Writes one row per UserBean with the 48-column INSERT OR ABORT built below. The same instance
  // serves insert and insertAll.
  private final EntityInsertionAdapter<UserBean> __insertionAdapterOfUserBean;

  // Removes the row whose pid matches the bean's pid. None of the bean's other fields are read.
  private final EntityDeletionOrUpdateAdapter<UserBean> __deletionAdapterOfUserBean;

  // Rewrites all 48 columns of the row whose pid matches the bean. The bean's pid is bound twice:
  // once as a column value and once in the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<UserBean> __updateAdapterOfUserBean;

  // Reusable parameterless DELETE of the whole table. deleteAll borrows it with acquire and hands
  // it back with release, rather than compiling a new statement on each call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds every write statement up front, bound to the given database. SQL text comes from each
  // createQuery override, and the adapters compile and cache it on use, so constructing the DAO
  // runs no SQL.
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The bind override below must fill placeholders in exactly the order the column list names
    // them. Inserting or reordering a column means changing both the SQL string and every bind
    // index after that point.
    this.__insertionAdapterOfUserBean = new EntityInsertionAdapter<UserBean>(__db) {
      @Override
      public String createQuery() {
        // Lists 48 columns and 48 placeholders, one each. The 28th placeholder, for pid, is
        // wrapped in nullif(?, 0), so a pid of 0 is stored as NULL while a pid of 42 is stored as
        // 42. If pid is the table's integer primary key, SQLite then picks the value. OR ABORT
        // makes a constraint clash throw instead of replacing the existing row.
        return "INSERT OR ABORT INTO `user_table` (`uid`,`teamId`,`des`,`code`,`nickname`,`gender`,`birthday`,`company`,`post`,`job`,`school`,`place`,`latitudes`,`longitude`,`cityCode`,`virCityCode`,`virLatitudes`,`virLongitude`,`virPlace`,`score`,`perfectStatus`,`reviewStatus`,`identityStatus`,`canHi`,`pic`,`createTime`,`memberCount`,`pid`,`hangout_aid`,`hangout_type`,`hangout_name`,`hangout_place`,`hangout_address`,`hangout_city_code`,`hangout_city_name`,`hangout_longitude`,`hangout_latitudes`,`hangout_buyer`,`hangout_create_time`,`hangout_create_uid`,`hangout_start_time`,`hangout_end_time`,`hangout_explain`,`hangout_pic`,`hangout_team_id`,`hangout_template_id`,`hangout_update_time`,`hangout_update_uid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserBean value) {
        // uid is a primitive long, so it has no null branch and is always bound as a number.
        stmt.bindLong(1, value.getUid());
        // Each nullable property follows the same pattern: bindNull when the getter returns null,
        // otherwise the typed bind at that property's fixed position. String and Long columns are
        // written the same way.
        if (value.getTeamId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getTeamId());
        }
        if (value.getDes() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDes());
        }
        if (value.getCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCode());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNickname());
        }
        // gender is read as a primitive and bound with bindLong, so the column never gets NULL
        // from this path.
        stmt.bindLong(6, value.getGender());
        if (value.getBirthday() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getBirthday());
        }
        if (value.getCompany() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCompany());
        }
        if (value.getPost() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPost());
        }
        if (value.getJob() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getJob());
        }
        if (value.getSchool() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSchool());
        }
        if (value.getPlace() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPlace());
        }
        if (value.getLatitudes() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLatitudes());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLongitude());
        }
        if (value.getCityCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCityCode());
        }
        if (value.getVirCityCode() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVirCityCode());
        }
        if (value.getVirLatitudes() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getVirLatitudes());
        }
        if (value.getVirLongitude() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getVirLongitude());
        }
        if (value.getVirPlace() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getVirPlace());
        }
        // score is a nullable integer widened to long for bindLong. It comes back through getInt
        // when read.
        if (value.getScore() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getScore());
        }
        // The three status values are primitives, bound directly with no null check.
        stmt.bindLong(21, value.getPerfectStatus());
        stmt.bindLong(22, value.getReviewStatus());
        stmt.bindLong(23, value.getIdentityStatus());
        // SQLite has no boolean type, so canHi is stored as an integer. true becomes 1, false
        // becomes 0, and null stays NULL, which keeps "unset" distinct from "false".
        final Integer _tmp;
        _tmp = value.getCanHi() == null ? null : (value.getCanHi() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp);
        }
        final String _tmp_1;
        // The picture list is flattened to one string by StringTypeConverters. Whenever the
        // converter returns null, the column is set to NULL rather than to a string.
        _tmp_1 = StringTypeConverters.INSTANCE.stringListToString(value.getPic());
        if (_tmp_1 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp_1);
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getCreateTime());
        }
        if (value.getMemberCount() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getMemberCount());
        }
        // The raw pid is bound here, and the SQL's nullif turns a value of 0 into NULL. A caller
        // that wants the database to assign the key passes 0.
        stmt.bindLong(28, value.getPid());
        // The nested hangout is read once into a local. Its 20 fields then fill placeholders 29
        // through 48 in column-list order.
        final HangoutBean _tmpActivityVO = value.getActivityVO();
        if (_tmpActivityVO != null) {
          if (_tmpActivityVO.getAid() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindLong(29, _tmpActivityVO.getAid());
          }
          if (_tmpActivityVO.getType() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindLong(30, _tmpActivityVO.getType());
          }
          if (_tmpActivityVO.getName() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpActivityVO.getName());
          }
          if (_tmpActivityVO.getPlace() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpActivityVO.getPlace());
          }
          if (_tmpActivityVO.getAddress() == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, _tmpActivityVO.getAddress());
          }
          if (_tmpActivityVO.getCityCode() == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindString(34, _tmpActivityVO.getCityCode());
          }
          if (_tmpActivityVO.getCityName() == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindString(35, _tmpActivityVO.getCityName());
          }
          if (_tmpActivityVO.getLongitude() == null) {
            stmt.bindNull(36);
          } else {
            stmt.bindString(36, _tmpActivityVO.getLongitude());
          }
          if (_tmpActivityVO.getLatitudes() == null) {
            stmt.bindNull(37);
          } else {
            stmt.bindString(37, _tmpActivityVO.getLatitudes());
          }
          if (_tmpActivityVO.getBuyer() == null) {
            stmt.bindNull(38);
          } else {
            // buyer is a nullable integer widened to long, like the other numeric hangout fields
            // bound in this block.
            stmt.bindLong(38, _tmpActivityVO.getBuyer());
          }
          if (_tmpActivityVO.getCreateTime() == null) {
            stmt.bindNull(39);
          } else {
            stmt.bindLong(39, _tmpActivityVO.getCreateTime());
          }
          if (_tmpActivityVO.getCreateUid() == null) {
            stmt.bindNull(40);
          } else {
            stmt.bindLong(40, _tmpActivityVO.getCreateUid());
          }
          if (_tmpActivityVO.getStartTime() == null) {
            stmt.bindNull(41);
          } else {
            stmt.bindLong(41, _tmpActivityVO.getStartTime());
          }
          if (_tmpActivityVO.getEndTime() == null) {
            stmt.bindNull(42);
          } else {
            stmt.bindLong(42, _tmpActivityVO.getEndTime());
          }
          if (_tmpActivityVO.getExplain() == null) {
            stmt.bindNull(43);
          } else {
            stmt.bindString(43, _tmpActivityVO.getExplain());
          }
          final String _tmp_2;
          // Same list-to-string conversion as the user's own pictures, applied to the hangout's
          // list and written to hangout_pic.
          _tmp_2 = StringTypeConverters.INSTANCE.stringListToString(_tmpActivityVO.getPic());
          if (_tmp_2 == null) {
            stmt.bindNull(44);
          } else {
            stmt.bindString(44, _tmp_2);
          }
          if (_tmpActivityVO.getTeamId() == null) {
            stmt.bindNull(45);
          } else {
            stmt.bindLong(45, _tmpActivityVO.getTeamId());
          }
          if (_tmpActivityVO.getTemplateId() == null) {
            stmt.bindNull(46);
          } else {
            stmt.bindLong(46, _tmpActivityVO.getTemplateId());
          }
          if (_tmpActivityVO.getUpdateTime() == null) {
            stmt.bindNull(47);
          } else {
            stmt.bindLong(47, _tmpActivityVO.getUpdateTime());
          }
          if (_tmpActivityVO.getUpdateUid() == null) {
            stmt.bindNull(48);
          } else {
            stmt.bindLong(48, _tmpActivityVO.getUpdateUid());
          }
        } else {
          // With no hangout, all 20 hangout placeholders are bound to NULL so none is left
          // unbound. When such a row is read back, the bean's activityVO comes out as null again.
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
          stmt.bindNull(42);
          stmt.bindNull(43);
          stmt.bindNull(44);
          stmt.bindNull(45);
          stmt.bindNull(46);
          stmt.bindNull(47);
          stmt.bindNull(48);
        }
      }
    };
    // Deletes by pid alone. If no row has that pid, nothing is removed and no error is raised,
    // because the affected-row count that handle returns is discarded by delete.
    this.__deletionAdapterOfUserBean = new EntityDeletionOrUpdateAdapter<UserBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user_table` WHERE `pid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserBean value) {
        // The single placeholder takes the bean's pid as given. A bean whose pid is 0 would only
        // match a row actually storing 0, not one stored as NULL by the insert.
        stmt.bindLong(1, value.getPid());
      }
    };
    // Updates by pid. OR ABORT makes a constraint violation during the update throw, which the
    // caller's transaction then rolls back.
    this.__updateAdapterOfUserBean = new EntityDeletionOrUpdateAdapter<UserBean>(__db) {
      @Override
      public String createQuery() {
        // 48 SET placeholders in the same order as the insert's columns, plus a 49th for the WHERE
        // clause, 49 in total. Unlike the insert, pid in the SET list has no nullif, so the value
        // is written as it stands.
        return "UPDATE OR ABORT `user_table` SET `uid` = ?,`teamId` = ?,`des` = ?,`code` = ?,`nickname` = ?,`gender` = ?,`birthday` = ?,`company` = ?,`post` = ?,`job` = ?,`school` = ?,`place` = ?,`latitudes` = ?,`longitude` = ?,`cityCode` = ?,`virCityCode` = ?,`virLatitudes` = ?,`virLongitude` = ?,`virPlace` = ?,`score` = ?,`perfectStatus` = ?,`reviewStatus` = ?,`identityStatus` = ?,`canHi` = ?,`pic` = ?,`createTime` = ?,`memberCount` = ?,`pid` = ?,`hangout_aid` = ?,`hangout_type` = ?,`hangout_name` = ?,`hangout_place` = ?,`hangout_address` = ?,`hangout_city_code` = ?,`hangout_city_name` = ?,`hangout_longitude` = ?,`hangout_latitudes` = ?,`hangout_buyer` = ?,`hangout_create_time` = ?,`hangout_create_uid` = ?,`hangout_start_time` = ?,`hangout_end_time` = ?,`hangout_explain` = ?,`hangout_pic` = ?,`hangout_team_id` = ?,`hangout_template_id` = ?,`hangout_update_time` = ?,`hangout_update_uid` = ? WHERE `pid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserBean value) {
        // Positions 1 to 48 are bound exactly as in the insert adapter. Any column change must be
        // mirrored here and in the SQL string above.
        stmt.bindLong(1, value.getUid());
        if (value.getTeamId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getTeamId());
        }
        if (value.getDes() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDes());
        }
        if (value.getCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCode());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNickname());
        }
        stmt.bindLong(6, value.getGender());
        if (value.getBirthday() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getBirthday());
        }
        if (value.getCompany() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCompany());
        }
        if (value.getPost() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPost());
        }
        if (value.getJob() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getJob());
        }
        if (value.getSchool() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSchool());
        }
        if (value.getPlace() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPlace());
        }
        if (value.getLatitudes() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLatitudes());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLongitude());
        }
        if (value.getCityCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCityCode());
        }
        if (value.getVirCityCode() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVirCityCode());
        }
        if (value.getVirLatitudes() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getVirLatitudes());
        }
        if (value.getVirLongitude() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getVirLongitude());
        }
        if (value.getVirPlace() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getVirPlace());
        }
        if (value.getScore() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getScore());
        }
        stmt.bindLong(21, value.getPerfectStatus());
        stmt.bindLong(22, value.getReviewStatus());
        stmt.bindLong(23, value.getIdentityStatus());
        final Integer _tmp;
        _tmp = value.getCanHi() == null ? null : (value.getCanHi() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = StringTypeConverters.INSTANCE.stringListToString(value.getPic());
        if (_tmp_1 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp_1);
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getCreateTime());
        }
        if (value.getMemberCount() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getMemberCount());
        }
        // Binding the same pid in the SET list and in the WHERE clause leaves the key unchanged.
        // With pid 7, both position 28 and position 49 receive 7.
        stmt.bindLong(28, value.getPid());
        // As in the insert, a null hangout clears all 20 hangout columns of the matched row
        // instead of leaving their old values.
        final HangoutBean _tmpActivityVO = value.getActivityVO();
        if (_tmpActivityVO != null) {
          if (_tmpActivityVO.getAid() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindLong(29, _tmpActivityVO.getAid());
          }
          if (_tmpActivityVO.getType() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindLong(30, _tmpActivityVO.getType());
          }
          if (_tmpActivityVO.getName() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpActivityVO.getName());
          }
          if (_tmpActivityVO.getPlace() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpActivityVO.getPlace());
          }
          if (_tmpActivityVO.getAddress() == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, _tmpActivityVO.getAddress());
          }
          if (_tmpActivityVO.getCityCode() == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindString(34, _tmpActivityVO.getCityCode());
          }
          if (_tmpActivityVO.getCityName() == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindString(35, _tmpActivityVO.getCityName());
          }
          if (_tmpActivityVO.getLongitude() == null) {
            stmt.bindNull(36);
          } else {
            stmt.bindString(36, _tmpActivityVO.getLongitude());
          }
          if (_tmpActivityVO.getLatitudes() == null) {
            stmt.bindNull(37);
          } else {
            stmt.bindString(37, _tmpActivityVO.getLatitudes());
          }
          if (_tmpActivityVO.getBuyer() == null) {
            stmt.bindNull(38);
          } else {
            stmt.bindLong(38, _tmpActivityVO.getBuyer());
          }
          if (_tmpActivityVO.getCreateTime() == null) {
            stmt.bindNull(39);
          } else {
            stmt.bindLong(39, _tmpActivityVO.getCreateTime());
          }
          if (_tmpActivityVO.getCreateUid() == null) {
            stmt.bindNull(40);
          } else {
            stmt.bindLong(40, _tmpActivityVO.getCreateUid());
          }
          if (_tmpActivityVO.getStartTime() == null) {
            stmt.bindNull(41);
          } else {
            stmt.bindLong(41, _tmpActivityVO.getStartTime());
          }
          if (_tmpActivityVO.getEndTime() == null) {
            stmt.bindNull(42);
          } else {
            stmt.bindLong(42, _tmpActivityVO.getEndTime());
          }
          if (_tmpActivityVO.getExplain() == null) {
            stmt.bindNull(43);
          } else {
            stmt.bindString(43, _tmpActivityVO.getExplain());
          }
          final String _tmp_2;
          _tmp_2 = StringTypeConverters.INSTANCE.stringListToString(_tmpActivityVO.getPic());
          if (_tmp_2 == null) {
            stmt.bindNull(44);
          } else {
            stmt.bindString(44, _tmp_2);
          }
          if (_tmpActivityVO.getTeamId() == null) {
            stmt.bindNull(45);
          } else {
            stmt.bindLong(45, _tmpActivityVO.getTeamId());
          }
          if (_tmpActivityVO.getTemplateId() == null) {
            stmt.bindNull(46);
          } else {
            stmt.bindLong(46, _tmpActivityVO.getTemplateId());
          }
          if (_tmpActivityVO.getUpdateTime() == null) {
            stmt.bindNull(47);
          } else {
            stmt.bindLong(47, _tmpActivityVO.getUpdateTime());
          }
          if (_tmpActivityVO.getUpdateUid() == null) {
            stmt.bindNull(48);
          } else {
            stmt.bindLong(48, _tmpActivityVO.getUpdateUid());
          }
        } else {
          // Overwrites every stored hangout field with NULL when the bean now has no hangout.
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
          stmt.bindNull(42);
          stmt.bindNull(43);
          stmt.bindNull(44);
          stmt.bindNull(45);
          stmt.bindNull(46);
          stmt.bindNull(47);
          stmt.bindNull(48);
        }
        // The WHERE parameter, bound last because it follows all 48 SET placeholders in the SQL
        // text.
        stmt.bindLong(49, value.getPid());
      }
    };
    // SharedSQLiteStatement hands out one compiled statement and compiles a new one only if it is
    // already borrowed. The acquire/release pairing in deleteAll depends on that.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in user_table is removed.
        final String _query = "DELETE FROM user_table";
        return _query;
      }
    };
  }

  // Returns an empty list because the only converter used, StringTypeConverters, is reached
  // through its static INSTANCE field, so the database does not have to supply an instance.
  public static List<java.lang.Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Inserts one bean. true asks CoroutinesRoom to treat the work as a transaction. The Callable
  // also opens its own transaction, so the insert either commits fully or not at all.
  @Override
  public Object insert(UserBean data, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // beginTransaction must precede the write so that a failure before
        // setTransactionSuccessful is rolled back when endTransaction runs in the finally block.
        __db.beginTransaction();
        try {
          // Throws if a constraint rejects the row, because of OR ABORT. The exception skips
          // setTransactionSuccessful, and nothing is committed.
          __insertionAdapterOfUserBean.insert(data);
          // Marks the work for commit. It must come after the insert and before endTransaction,
          // otherwise endTransaction rolls back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on success and on failure alike. It commits only when setTransactionSuccessful
          // was reached.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Inserts the whole list inside one transaction. If the third of five beans fails, the first two
  // inserted rows are rolled back too, and the call throws.
  @Override
  public Object insertAll(List<UserBean> list, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter binds and runs the insert once per element, in list order, reusing one
          // compiled statement. An empty list inserts nothing and still commits.
          __insertionAdapterOfUserBean.insert(list);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes the row with this bean's pid, inside a transaction like the other writes.
  @Override
  public Object delete(UserBean data, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the pid and runs the DELETE. Its returned count of deleted rows is not
          // passed to the caller.
          __deletionAdapterOfUserBean.handle(data);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Rewrites the stored row that has this bean's pid with all of the bean's current values.
  @Override
  public Object update(UserBean data, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // A pid with no matching row changes nothing and raises no error. The update's row count
          // is not returned to the caller.
          __updateAdapterOfUserBean.handle(data);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Clears the table in one transaction and returns Unit.
  @Override
  public Object deleteAll(Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is borrowed before the transaction begins and given back in the finally
        // block, so it is released even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of removed rows, which this method does not
          // use.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Released only after endTransaction, so the statement stays reserved until the
          // transaction is finished. Later deleteAll calls can then reuse the compiled statement.
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  // Reads every row of user_table into a new list. An empty table yields an empty list, never
  // null.
  @Override
  public Object loadAllUser(Continuation<? super List<UserBean>> $completion) {
    final String _sql = "SELECT * FROM user_table";
    // Borrows a pooled query object sized for zero bound arguments, since the SQL has no
    // placeholders. It goes back to the pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cancellation signal is passed to CoroutinesRoom.execute so that cancelling the calling
    // coroutine can reach the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false: this read opens no transaction, unlike loadUserByUid.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<UserBean>>() {
      @Override
      public List<UserBean> call() throws Exception {
        // Opens a cursor for the whole result set. The false argument means the rows are not
        // copied into a separate in-memory cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop, and reused for every
          // row. getColumnIndexOrThrow throws if a named column is missing from the result, so a
          // schema that lacks any of these 48 columns fails here rather than with a wrong read
          // later.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "teamId");
          final int _cursorIndexOfDes = CursorUtil.getColumnIndexOrThrow(_cursor, "des");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post");
          final int _cursorIndexOfJob = CursorUtil.getColumnIndexOrThrow(_cursor, "job");
          final int _cursorIndexOfSchool = CursorUtil.getColumnIndexOrThrow(_cursor, "school");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfLatitudes = CursorUtil.getColumnIndexOrThrow(_cursor, "latitudes");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
          final int _cursorIndexOfVirCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "virCityCode");
          final int _cursorIndexOfVirLatitudes = CursorUtil.getColumnIndexOrThrow(_cursor, "virLatitudes");
          final int _cursorIndexOfVirLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "virLongitude");
          final int _cursorIndexOfVirPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "virPlace");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfPerfectStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "perfectStatus");
          final int _cursorIndexOfReviewStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewStatus");
          final int _cursorIndexOfIdentityStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "identityStatus");
          final int _cursorIndexOfCanHi = CursorUtil.getColumnIndexOrThrow(_cursor, "canHi");
          final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(_cursor, "pic");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
          final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
          // The hangout columns get their own index variables. Where a name clashes with a user
          // column (place, cityCode, longitude, latitudes, createTime, pic, teamId), the variable
          // carries a _1 suffix, so the two are never mixed up.
          final int _cursorIndexOfAid = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_aid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_type");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_name");
          final int _cursorIndexOfPlace_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_place");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_address");
          final int _cursorIndexOfCityCode_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_city_code");
          final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_city_name");
          final int _cursorIndexOfLongitude_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_longitude");
          final int _cursorIndexOfLatitudes_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_latitudes");
          final int _cursorIndexOfBuyer = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_buyer");
          final int _cursorIndexOfCreateTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_create_time");
          final int _cursorIndexOfCreateUid = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_create_uid");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_start_time");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_end_time");
          final int _cursorIndexOfExplain = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_explain");
          final int _cursorIndexOfPic_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_pic");
          final int _cursorIndexOfTeamId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_team_id");
          final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_template_id");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_update_time");
          final int _cursorIndexOfUpdateUid = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_update_uid");
          // Sizes the list to the cursor's row count, so adding items does not need to grow the
          // backing array.
          final List<UserBean> _result = new ArrayList<UserBean>(_cursor.getCount());
          // moveToNext starts before the first row and returns false after the last, so each row
          // is visited exactly once and an empty result skips the loop.
          while(_cursor.moveToNext()) {
            final UserBean _item;
            final long _tmpUid;
            // Primitive columns such as uid, gender, the three statuses and pid are read without
            // an isNull check, because the bean stores them as primitives.
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final Long _tmpTeamId;
            // Nullable columns are tested with isNull first, so a stored NULL becomes a Java null
            // rather than a default number or string.
            if (_cursor.isNull(_cursorIndexOfTeamId)) {
              _tmpTeamId = null;
            } else {
              _tmpTeamId = _cursor.getLong(_cursorIndexOfTeamId);
            }
            final String _tmpDes;
            if (_cursor.isNull(_cursorIndexOfDes)) {
              _tmpDes = null;
            } else {
              _tmpDes = _cursor.getString(_cursorIndexOfDes);
            }
            final String _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getString(_cursorIndexOfCode);
            }
            final String _tmpNickname;
            if (_cursor.isNull(_cursorIndexOfNickname)) {
              _tmpNickname = null;
            } else {
              _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            }
            final int _tmpGender;
            _tmpGender = _cursor.getInt(_cursorIndexOfGender);
            final Long _tmpBirthday;
            if (_cursor.isNull(_cursorIndexOfBirthday)) {
              _tmpBirthday = null;
            } else {
              _tmpBirthday = _cursor.getLong(_cursorIndexOfBirthday);
            }
            final String _tmpCompany;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmpCompany = null;
            } else {
              _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            }
            final String _tmpPost;
            if (_cursor.isNull(_cursorIndexOfPost)) {
              _tmpPost = null;
            } else {
              _tmpPost = _cursor.getString(_cursorIndexOfPost);
            }
            final String _tmpJob;
            if (_cursor.isNull(_cursorIndexOfJob)) {
              _tmpJob = null;
            } else {
              _tmpJob = _cursor.getString(_cursorIndexOfJob);
            }
            final String _tmpSchool;
            if (_cursor.isNull(_cursorIndexOfSchool)) {
              _tmpSchool = null;
            } else {
              _tmpSchool = _cursor.getString(_cursorIndexOfSchool);
            }
            final String _tmpPlace;
            if (_cursor.isNull(_cursorIndexOfPlace)) {
              _tmpPlace = null;
            } else {
              _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            }
            final String _tmpLatitudes;
            if (_cursor.isNull(_cursorIndexOfLatitudes)) {
              _tmpLatitudes = null;
            } else {
              _tmpLatitudes = _cursor.getString(_cursorIndexOfLatitudes);
            }
            final String _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
            }
            final String _tmpCityCode;
            if (_cursor.isNull(_cursorIndexOfCityCode)) {
              _tmpCityCode = null;
            } else {
              _tmpCityCode = _cursor.getString(_cursorIndexOfCityCode);
            }
            final String _tmpVirCityCode;
            if (_cursor.isNull(_cursorIndexOfVirCityCode)) {
              _tmpVirCityCode = null;
            } else {
              _tmpVirCityCode = _cursor.getString(_cursorIndexOfVirCityCode);
            }
            final String _tmpVirLatitudes;
            if (_cursor.isNull(_cursorIndexOfVirLatitudes)) {
              _tmpVirLatitudes = null;
            } else {
              _tmpVirLatitudes = _cursor.getString(_cursorIndexOfVirLatitudes);
            }
            final String _tmpVirLongitude;
            if (_cursor.isNull(_cursorIndexOfVirLongitude)) {
              _tmpVirLongitude = null;
            } else {
              _tmpVirLongitude = _cursor.getString(_cursorIndexOfVirLongitude);
            }
            final String _tmpVirPlace;
            if (_cursor.isNull(_cursorIndexOfVirPlace)) {
              _tmpVirPlace = null;
            } else {
              _tmpVirPlace = _cursor.getString(_cursorIndexOfVirPlace);
            }
            final Integer _tmpScore;
            if (_cursor.isNull(_cursorIndexOfScore)) {
              _tmpScore = null;
            } else {
              // score is read with getInt into an Integer, matching the nullable int the bean
              // expects. The write side stored it through bindLong.
              _tmpScore = _cursor.getInt(_cursorIndexOfScore);
            }
            final int _tmpPerfectStatus;
            _tmpPerfectStatus = _cursor.getInt(_cursorIndexOfPerfectStatus);
            final int _tmpReviewStatus;
            _tmpReviewStatus = _cursor.getInt(_cursorIndexOfReviewStatus);
            final int _tmpIdentityStatus;
            _tmpIdentityStatus = _cursor.getInt(_cursorIndexOfIdentityStatus);
            final Boolean _tmpCanHi;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfCanHi)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfCanHi);
            }
            // Any nonzero stored value counts as true: 1 gives true, 0 gives false, 5 would also
            // give true, and NULL gives null.
            _tmpCanHi = _tmp == null ? null : _tmp != 0;
            final List<String> _tmpPic;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfPic)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfPic);
            }
            // The converter turns the stored string, or null when the column was NULL, back into
            // the bean's picture list.
            _tmpPic = StringTypeConverters.INSTANCE.stringToStringList(_tmp_1);
            final Long _tmpCreateTime;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null;
            } else {
              _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            }
            final Integer _tmpMemberCount;
            if (_cursor.isNull(_cursorIndexOfMemberCount)) {
              _tmpMemberCount = null;
            } else {
              _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
            }
            final long _tmpPid;
            // pid is read as a plain long. A row whose pid column holds a number returns that
            // number unchanged.
            _tmpPid = _cursor.getLong(_cursorIndexOfPid);
            final HangoutBean _tmpActivityVO;
            // The embedded activity is left null only when every hangout column is null
            if (!(_cursor.isNull(_cursorIndexOfAid) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfPlace_1) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfCityCode_1) && _cursor.isNull(_cursorIndexOfCityName) && _cursor.isNull(_cursorIndexOfLongitude_1) && _cursor.isNull(_cursorIndexOfLatitudes_1) && _cursor.isNull(_cursorIndexOfBuyer) && _cursor.isNull(_cursorIndexOfCreateTime_1) && _cursor.isNull(_cursorIndexOfCreateUid) && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfEndTime) && _cursor.isNull(_cursorIndexOfExplain) && _cursor.isNull(_cursorIndexOfPic_1) && _cursor.isNull(_cursorIndexOfTeamId_1) && _cursor.isNull(_cursorIndexOfTemplateId) && _cursor.isNull(_cursorIndexOfUpdateTime) && _cursor.isNull(_cursorIndexOfUpdateUid))) {
              // Inside this branch each hangout field is still null-checked individually, because
              // the object is built once any one of them holds a value.
              final Long _tmpAid;
              if (_cursor.isNull(_cursorIndexOfAid)) {
                _tmpAid = null;
              } else {
                _tmpAid = _cursor.getLong(_cursorIndexOfAid);
              }
              final Integer _tmpType;
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getInt(_cursorIndexOfType);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              final String _tmpPlace_1;
              if (_cursor.isNull(_cursorIndexOfPlace_1)) {
                _tmpPlace_1 = null;
              } else {
                _tmpPlace_1 = _cursor.getString(_cursorIndexOfPlace_1);
              }
              final String _tmpAddress;
              if (_cursor.isNull(_cursorIndexOfAddress)) {
                _tmpAddress = null;
              } else {
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
              }
              final String _tmpCityCode_1;
              if (_cursor.isNull(_cursorIndexOfCityCode_1)) {
                _tmpCityCode_1 = null;
              } else {
                _tmpCityCode_1 = _cursor.getString(_cursorIndexOfCityCode_1);
              }
              final String _tmpCityName;
              if (_cursor.isNull(_cursorIndexOfCityName)) {
                _tmpCityName = null;
              } else {
                _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
              }
              final String _tmpLongitude_1;
              if (_cursor.isNull(_cursorIndexOfLongitude_1)) {
                _tmpLongitude_1 = null;
              } else {
                _tmpLongitude_1 = _cursor.getString(_cursorIndexOfLongitude_1);
              }
              final String _tmpLatitudes_1;
              if (_cursor.isNull(_cursorIndexOfLatitudes_1)) {
                _tmpLatitudes_1 = null;
              } else {
                _tmpLatitudes_1 = _cursor.getString(_cursorIndexOfLatitudes_1);
              }
              final Integer _tmpBuyer;
              if (_cursor.isNull(_cursorIndexOfBuyer)) {
                _tmpBuyer = null;
              } else {
                // buyer and type are read with getInt into Integer, while the time and id fields
                // use getLong into Long.
                _tmpBuyer = _cursor.getInt(_cursorIndexOfBuyer);
              }
              final Long _tmpCreateTime_1;
              if (_cursor.isNull(_cursorIndexOfCreateTime_1)) {
                _tmpCreateTime_1 = null;
              } else {
                _tmpCreateTime_1 = _cursor.getLong(_cursorIndexOfCreateTime_1);
              }
              final Long _tmpCreateUid;
              if (_cursor.isNull(_cursorIndexOfCreateUid)) {
                _tmpCreateUid = null;
              } else {
                _tmpCreateUid = _cursor.getLong(_cursorIndexOfCreateUid);
              }
              final Long _tmpStartTime;
              if (_cursor.isNull(_cursorIndexOfStartTime)) {
                _tmpStartTime = null;
              } else {
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
              }
              final Long _tmpEndTime;
              if (_cursor.isNull(_cursorIndexOfEndTime)) {
                _tmpEndTime = null;
              } else {
                _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
              }
              final String _tmpExplain;
              if (_cursor.isNull(_cursorIndexOfExplain)) {
                _tmpExplain = null;
              } else {
                _tmpExplain = _cursor.getString(_cursorIndexOfExplain);
              }
              final List<String> _tmpPic_1;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfPic_1)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfPic_1);
              }
              // Same conversion as the user's pictures, applied to hangout_pic.
              _tmpPic_1 = StringTypeConverters.INSTANCE.stringToStringList(_tmp_2);
              final Long _tmpTeamId_1;
              if (_cursor.isNull(_cursorIndexOfTeamId_1)) {
                _tmpTeamId_1 = null;
              } else {
                _tmpTeamId_1 = _cursor.getLong(_cursorIndexOfTeamId_1);
              }
              final Long _tmpTemplateId;
              if (_cursor.isNull(_cursorIndexOfTemplateId)) {
                _tmpTemplateId = null;
              } else {
                _tmpTemplateId = _cursor.getLong(_cursorIndexOfTemplateId);
              }
              final Long _tmpUpdateTime;
              if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
                _tmpUpdateTime = null;
              } else {
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
              }
              final Long _tmpUpdateUid;
              if (_cursor.isNull(_cursorIndexOfUpdateUid)) {
                _tmpUpdateUid = null;
              } else {
                _tmpUpdateUid = _cursor.getLong(_cursorIndexOfUpdateUid);
              }
              // Arguments follow the HangoutBean constructor's positional order, which differs
              // from the column-index order only in naming. Swapping two same-typed arguments
              // would compile and silently mix fields.
              _tmpActivityVO = new HangoutBean(_tmpAid,_tmpType,_tmpName,_tmpPlace_1,_tmpAddress,_tmpCityCode_1,_tmpCityName,_tmpLongitude_1,_tmpLatitudes_1,_tmpBuyer,_tmpCreateTime_1,_tmpCreateUid,_tmpStartTime,_tmpEndTime,_tmpExplain,_tmpPic_1,_tmpTeamId_1,_tmpTemplateId,_tmpUpdateTime,_tmpUpdateUid);
            } else {
              // With every hangout column NULL, the bean carries no activity. A hangout saved with
              // all fields null, and a picture list that converts to NULL, therefore comes back as
              // null.
              _tmpActivityVO = null;
            }
            // Positional constructor call: the 29 arguments must stay in the UserBean
            // constructor's order, ending with the rebuilt hangout or null.
            _item = new UserBean(_tmpUid,_tmpTeamId,_tmpDes,_tmpCode,_tmpNickname,_tmpGender,_tmpBirthday,_tmpCompany,_tmpPost,_tmpJob,_tmpSchool,_tmpPlace,_tmpLatitudes,_tmpLongitude,_tmpCityCode,_tmpVirCityCode,_tmpVirLatitudes,_tmpVirLongitude,_tmpVirPlace,_tmpScore,_tmpPerfectStatus,_tmpReviewStatus,_tmpIdentityStatus,_tmpCanHi,_tmpPic,_tmpCreateTime,_tmpMemberCount,_tmpPid,_tmpActivityVO);
            _result.add(_item);
          }
          // Returns the filled list to CoroutinesRoom.execute, which resumes the caller with it.
          return _result;
        } finally {
          // The cursor is closed and the query returned to its pool on both normal return and
          // exception. The query object must not be used after release.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns every row whose uid equals the argument, as a list. The result is empty when none
  // match, and it can hold more than one bean if several rows share a uid.
  @Override
  public Object loadUserByUid(long uid, Continuation<? super List<UserBean>> $completion) {
    // The uid is supplied as a bound parameter, never spliced into the SQL text.
    final String _sql = "SELECT * FROM user_table WHERE uid  = (?)";
    // Borrows a pooled query with room for one argument, which is bound at position 1 right away,
    // before the coroutine work starts.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    // Lets cancellation of the calling coroutine be forwarded to the query in progress.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // true: unlike loadAllUser, this read runs inside a transaction that the Callable opens
    // itself.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<UserBean>>() {
      @Override
      public List<UserBean> call() throws Exception {
        // The transaction spans the cursor's whole lifetime, so all rows are read within one
        // transaction.
        __db.beginTransaction();
        try {
          // Opens the cursor within the transaction. The false argument means rows are not copied
          // into a separate cursor first.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // Same name-based column lookups as loadAllUser. A missing column throws before any
            // row is read.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "teamId");
            final int _cursorIndexOfDes = CursorUtil.getColumnIndexOrThrow(_cursor, "des");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
            final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
            final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
            final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
            final int _cursorIndexOfPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post");
            final int _cursorIndexOfJob = CursorUtil.getColumnIndexOrThrow(_cursor, "job");
            final int _cursorIndexOfSchool = CursorUtil.getColumnIndexOrThrow(_cursor, "school");
            final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
            final int _cursorIndexOfLatitudes = CursorUtil.getColumnIndexOrThrow(_cursor, "latitudes");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
            final int _cursorIndexOfVirCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "virCityCode");
            final int _cursorIndexOfVirLatitudes = CursorUtil.getColumnIndexOrThrow(_cursor, "virLatitudes");
            final int _cursorIndexOfVirLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "virLongitude");
            final int _cursorIndexOfVirPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "virPlace");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
            final int _cursorIndexOfPerfectStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "perfectStatus");
            final int _cursorIndexOfReviewStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewStatus");
            final int _cursorIndexOfIdentityStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "identityStatus");
            final int _cursorIndexOfCanHi = CursorUtil.getColumnIndexOrThrow(_cursor, "canHi");
            final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(_cursor, "pic");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
            final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
            final int _cursorIndexOfAid = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_aid");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_type");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_name");
            final int _cursorIndexOfPlace_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_place");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_address");
            final int _cursorIndexOfCityCode_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_city_code");
            final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_city_name");
            final int _cursorIndexOfLongitude_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_longitude");
            final int _cursorIndexOfLatitudes_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_latitudes");
            final int _cursorIndexOfBuyer = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_buyer");
            final int _cursorIndexOfCreateTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_create_time");
            final int _cursorIndexOfCreateUid = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_create_uid");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_start_time");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_end_time");
            final int _cursorIndexOfExplain = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_explain");
            final int _cursorIndexOfPic_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_pic");
            final int _cursorIndexOfTeamId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_team_id");
            final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_template_id");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_update_time");
            final int _cursorIndexOfUpdateUid = CursorUtil.getColumnIndexOrThrow(_cursor, "hangout_update_uid");
            // Capacity is the matching row count, often zero or one for a single uid.
            final List<UserBean> _result = new ArrayList<UserBean>(_cursor.getCount());
            // Each matched row becomes one UserBean, in the order the cursor returns them.
            while(_cursor.moveToNext()) {
              final UserBean _item;
              final long _tmpUid;
              _tmpUid = _cursor.getLong(_cursorIndexOfUid);
              final Long _tmpTeamId;
              if (_cursor.isNull(_cursorIndexOfTeamId)) {
                _tmpTeamId = null;
              } else {
                _tmpTeamId = _cursor.getLong(_cursorIndexOfTeamId);
              }
              final String _tmpDes;
              if (_cursor.isNull(_cursorIndexOfDes)) {
                _tmpDes = null;
              } else {
                _tmpDes = _cursor.getString(_cursorIndexOfDes);
              }
              final String _tmpCode;
              if (_cursor.isNull(_cursorIndexOfCode)) {
                _tmpCode = null;
              } else {
                _tmpCode = _cursor.getString(_cursorIndexOfCode);
              }
              final String _tmpNickname;
              if (_cursor.isNull(_cursorIndexOfNickname)) {
                _tmpNickname = null;
              } else {
                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
              }
              final int _tmpGender;
              _tmpGender = _cursor.getInt(_cursorIndexOfGender);
              final Long _tmpBirthday;
              if (_cursor.isNull(_cursorIndexOfBirthday)) {
                _tmpBirthday = null;
              } else {
                _tmpBirthday = _cursor.getLong(_cursorIndexOfBirthday);
              }
              final String _tmpCompany;
              if (_cursor.isNull(_cursorIndexOfCompany)) {
                _tmpCompany = null;
              } else {
                _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
              }
              final String _tmpPost;
              if (_cursor.isNull(_cursorIndexOfPost)) {
                _tmpPost = null;
              } else {
                _tmpPost = _cursor.getString(_cursorIndexOfPost);
              }
              final String _tmpJob;
              if (_cursor.isNull(_cursorIndexOfJob)) {
                _tmpJob = null;
              } else {
                _tmpJob = _cursor.getString(_cursorIndexOfJob);
              }
              final String _tmpSchool;
              if (_cursor.isNull(_cursorIndexOfSchool)) {
                _tmpSchool = null;
              } else {
                _tmpSchool = _cursor.getString(_cursorIndexOfSchool);
              }
              final String _tmpPlace;
              if (_cursor.isNull(_cursorIndexOfPlace)) {
                _tmpPlace = null;
              } else {
                _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
              }
              final String _tmpLatitudes;
              if (_cursor.isNull(_cursorIndexOfLatitudes)) {
                _tmpLatitudes = null;
              } else {
                _tmpLatitudes = _cursor.getString(_cursorIndexOfLatitudes);
              }
              final String _tmpLongitude;
              if (_cursor.isNull(_cursorIndexOfLongitude)) {
                _tmpLongitude = null;
              } else {
                _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
              }
              final String _tmpCityCode;
              if (_cursor.isNull(_cursorIndexOfCityCode)) {
                _tmpCityCode = null;
              } else {
                _tmpCityCode = _cursor.getString(_cursorIndexOfCityCode);
              }
              final String _tmpVirCityCode;
              if (_cursor.isNull(_cursorIndexOfVirCityCode)) {
                _tmpVirCityCode = null;
              } else {
                _tmpVirCityCode = _cursor.getString(_cursorIndexOfVirCityCode);
              }
              final String _tmpVirLatitudes;
              if (_cursor.isNull(_cursorIndexOfVirLatitudes)) {
                _tmpVirLatitudes = null;
              } else {
                _tmpVirLatitudes = _cursor.getString(_cursorIndexOfVirLatitudes);
              }
              final String _tmpVirLongitude;
              if (_cursor.isNull(_cursorIndexOfVirLongitude)) {
                _tmpVirLongitude = null;
              } else {
                _tmpVirLongitude = _cursor.getString(_cursorIndexOfVirLongitude);
              }
              final String _tmpVirPlace;
              if (_cursor.isNull(_cursorIndexOfVirPlace)) {
                _tmpVirPlace = null;
              } else {
                _tmpVirPlace = _cursor.getString(_cursorIndexOfVirPlace);
              }
              final Integer _tmpScore;
              if (_cursor.isNull(_cursorIndexOfScore)) {
                _tmpScore = null;
              } else {
                _tmpScore = _cursor.getInt(_cursorIndexOfScore);
              }
              final int _tmpPerfectStatus;
              _tmpPerfectStatus = _cursor.getInt(_cursorIndexOfPerfectStatus);
              final int _tmpReviewStatus;
              _tmpReviewStatus = _cursor.getInt(_cursorIndexOfReviewStatus);
              final int _tmpIdentityStatus;
              _tmpIdentityStatus = _cursor.getInt(_cursorIndexOfIdentityStatus);
              final Boolean _tmpCanHi;
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfCanHi)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfCanHi);
              }
              // Same integer-to-Boolean rule as loadAllUser: nonzero is true, 0 is false, NULL is
              // null.
              _tmpCanHi = _tmp == null ? null : _tmp != 0;
              final List<String> _tmpPic;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfPic)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfPic);
              }
              // Picture string back to list through the shared converter.
              _tmpPic = StringTypeConverters.INSTANCE.stringToStringList(_tmp_1);
              final Long _tmpCreateTime;
              if (_cursor.isNull(_cursorIndexOfCreateTime)) {
                _tmpCreateTime = null;
              } else {
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
              }
              final Integer _tmpMemberCount;
              if (_cursor.isNull(_cursorIndexOfMemberCount)) {
                _tmpMemberCount = null;
              } else {
                _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
              }
              final long _tmpPid;
              _tmpPid = _cursor.getLong(_cursorIndexOfPid);
              final HangoutBean _tmpActivityVO;
              // The embedded activity is left null only when every hangout column is null
              if (!(_cursor.isNull(_cursorIndexOfAid) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfPlace_1) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfCityCode_1) && _cursor.isNull(_cursorIndexOfCityName) && _cursor.isNull(_cursorIndexOfLongitude_1) && _cursor.isNull(_cursorIndexOfLatitudes_1) && _cursor.isNull(_cursorIndexOfBuyer) && _cursor.isNull(_cursorIndexOfCreateTime_1) && _cursor.isNull(_cursorIndexOfCreateUid) && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfEndTime) && _cursor.isNull(_cursorIndexOfExplain) && _cursor.isNull(_cursorIndexOfPic_1) && _cursor.isNull(_cursorIndexOfTeamId_1) && _cursor.isNull(_cursorIndexOfTemplateId) && _cursor.isNull(_cursorIndexOfUpdateTime) && _cursor.isNull(_cursorIndexOfUpdateUid))) {
                final Long _tmpAid;
                if (_cursor.isNull(_cursorIndexOfAid)) {
                  _tmpAid = null;
                } else {
                  _tmpAid = _cursor.getLong(_cursorIndexOfAid);
                }
                final Integer _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                  _tmpType = null;
                } else {
                  _tmpType = _cursor.getInt(_cursorIndexOfType);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpPlace_1;
                if (_cursor.isNull(_cursorIndexOfPlace_1)) {
                  _tmpPlace_1 = null;
                } else {
                  _tmpPlace_1 = _cursor.getString(_cursorIndexOfPlace_1);
                }
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                  _tmpAddress = null;
                } else {
                  _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                final String _tmpCityCode_1;
                if (_cursor.isNull(_cursorIndexOfCityCode_1)) {
                  _tmpCityCode_1 = null;
                } else {
                  _tmpCityCode_1 = _cursor.getString(_cursorIndexOfCityCode_1);
                }
                final String _tmpCityName;
                if (_cursor.isNull(_cursorIndexOfCityName)) {
                  _tmpCityName = null;
                } else {
                  _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
                }
                final String _tmpLongitude_1;
                if (_cursor.isNull(_cursorIndexOfLongitude_1)) {
                  _tmpLongitude_1 = null;
                } else {
                  _tmpLongitude_1 = _cursor.getString(_cursorIndexOfLongitude_1);
                }
                final String _tmpLatitudes_1;
                if (_cursor.isNull(_cursorIndexOfLatitudes_1)) {
                  _tmpLatitudes_1 = null;
                } else {
                  _tmpLatitudes_1 = _cursor.getString(_cursorIndexOfLatitudes_1);
                }
                final Integer _tmpBuyer;
                if (_cursor.isNull(_cursorIndexOfBuyer)) {
                  _tmpBuyer = null;
                } else {
                  _tmpBuyer = _cursor.getInt(_cursorIndexOfBuyer);
                }
                final Long _tmpCreateTime_1;
                if (_cursor.isNull(_cursorIndexOfCreateTime_1)) {
                  _tmpCreateTime_1 = null;
                } else {
                  _tmpCreateTime_1 = _cursor.getLong(_cursorIndexOfCreateTime_1);
                }
                final Long _tmpCreateUid;
                if (_cursor.isNull(_cursorIndexOfCreateUid)) {
                  _tmpCreateUid = null;
                } else {
                  _tmpCreateUid = _cursor.getLong(_cursorIndexOfCreateUid);
                }
                final Long _tmpStartTime;
                if (_cursor.isNull(_cursorIndexOfStartTime)) {
                  _tmpStartTime = null;
                } else {
                  _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                }
                final Long _tmpEndTime;
                if (_cursor.isNull(_cursorIndexOfEndTime)) {
                  _tmpEndTime = null;
                } else {
                  _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                }
                final String _tmpExplain;
                if (_cursor.isNull(_cursorIndexOfExplain)) {
                  _tmpExplain = null;
                } else {
                  _tmpExplain = _cursor.getString(_cursorIndexOfExplain);
                }
                final List<String> _tmpPic_1;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfPic_1)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getString(_cursorIndexOfPic_1);
                }
                // Hangout pictures are converted the same way as the user's.
                _tmpPic_1 = StringTypeConverters.INSTANCE.stringToStringList(_tmp_2);
                final Long _tmpTeamId_1;
                if (_cursor.isNull(_cursorIndexOfTeamId_1)) {
                  _tmpTeamId_1 = null;
                } else {
                  _tmpTeamId_1 = _cursor.getLong(_cursorIndexOfTeamId_1);
                }
                final Long _tmpTemplateId;
                if (_cursor.isNull(_cursorIndexOfTemplateId)) {
                  _tmpTemplateId = null;
                } else {
                  _tmpTemplateId = _cursor.getLong(_cursorIndexOfTemplateId);
                }
                final Long _tmpUpdateTime;
                if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
                  _tmpUpdateTime = null;
                } else {
                  _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                }
                final Long _tmpUpdateUid;
                if (_cursor.isNull(_cursorIndexOfUpdateUid)) {
                  _tmpUpdateUid = null;
                } else {
                  _tmpUpdateUid = _cursor.getLong(_cursorIndexOfUpdateUid);
                }
                // Built only when at least one hangout column had a value, with the same argument
                // order as in loadAllUser.
                _tmpActivityVO = new HangoutBean(_tmpAid,_tmpType,_tmpName,_tmpPlace_1,_tmpAddress,_tmpCityCode_1,_tmpCityName,_tmpLongitude_1,_tmpLatitudes_1,_tmpBuyer,_tmpCreateTime_1,_tmpCreateUid,_tmpStartTime,_tmpEndTime,_tmpExplain,_tmpPic_1,_tmpTeamId_1,_tmpTemplateId,_tmpUpdateTime,_tmpUpdateUid);
              } else {
                _tmpActivityVO = null;
              }
              // Same 29-argument positional constructor as in loadAllUser. Both mappings must be
              // edited together when the bean changes.
              _item = new UserBean(_tmpUid,_tmpTeamId,_tmpDes,_tmpCode,_tmpNickname,_tmpGender,_tmpBirthday,_tmpCompany,_tmpPost,_tmpJob,_tmpSchool,_tmpPlace,_tmpLatitudes,_tmpLongitude,_tmpCityCode,_tmpVirCityCode,_tmpVirLatitudes,_tmpVirLongitude,_tmpVirPlace,_tmpScore,_tmpPerfectStatus,_tmpReviewStatus,_tmpIdentityStatus,_tmpCanHi,_tmpPic,_tmpCreateTime,_tmpMemberCount,_tmpPid,_tmpActivityVO);
              _result.add(_item);
            }
            // Marked successful only after every row has been read. An exception during mapping
            // skips this, and the transaction is rolled back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Closes the cursor and returns the pooled query. Because the query is bound before
            // execute and released here, it serves a single run.
            _cursor.close();
            _statement.release();
          }
        } finally {
          // The outer finally ends the transaction after the cursor is closed, whether the read
          // succeeded or threw.
          __db.endTransaction();
        }
      }
    }, $completion);
  }
}
