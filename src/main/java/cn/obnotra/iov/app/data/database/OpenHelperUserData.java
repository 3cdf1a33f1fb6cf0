/*
 * Keeps one SQLite database file per user id and builds or migrates its schema. Callers must run
 * init with a Context first. After that, getWritableDb and getReadableDb go through getInstance,
 * which keeps one shared helper for the current user id and replaces it when a different id is
 * asked for. The first open of a file runs either onCreate, which builds the schema at version 19
 * directly, or onUpgrade. onUpgrade walks an older file one version at a time, and each step
 * rewrites oldVersion so the next step's condition matches.
 */
package cn.obnotra.iov.app.data.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.obnotra.iov.app.data.database.table.AddFriendsMsgTable;
import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.data.database.table.CircleAvatarTable;
import cn.obnotra.iov.app.data.database.table.CircleCarPermissionTable;
import cn.obnotra.iov.app.data.database.table.CircleCarPermissionTemplateTable;
import cn.obnotra.iov.app.data.database.table.CircleTeamInfoTable;
import cn.obnotra.iov.app.data.database.table.GroupChatTable;
import cn.obnotra.iov.app.data.database.table.GroupInfoTable;
import cn.obnotra.iov.app.data.database.table.GroupMemberTable;
import cn.obnotra.iov.app.data.database.table.MerchantInfoTable;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.data.database.table.PopupMsgTable;
import cn.obnotra.iov.app.data.database.table.PublicInfoTable;
import cn.obnotra.iov.app.data.database.table.TracePasswordTable;
import cn.obnotra.iov.app.data.database.table.UserInfoTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

/**
 * The constructor is private, so instances are only made through getInstance, which holds at most
 * one open helper at a time.
 */
public final class OpenHelperUserData extends SQLiteOpenHelper {
    private static final String TAG = OpenHelperUserData.class.getSimpleName();

    /**
     * onUpgrade's last step ends at 19. Raising this number needs a new step that starts from
     * oldVersion == 19 and creates the same tables and columns that onCreate builds for fresh
     * files.
     */
    private static final int DATABASE_VERSION = 19;

    /**
     * These three statics are written only inside the synchronized init and getInstance. The
     * volatile modifier makes their latest values visible to other threads that read them.
     */
    private static volatile Context sContext;
    private static volatile OpenHelperUserData sInstance;
    private static volatile String sMyUserId;

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "Creating user_data database" + getDatabaseName());

        // A fresh file only gets these calls and never runs onUpgrade, so a table or column added
        // in a later upgrade step must also be produced here.
        UserInfoTable.createTable(db);
        CarInfoTable.createTable(db);
        GroupInfoTable.createTable(db);
        GroupMemberTable.createTable(db);
        CircleCarPermissionTable.createTable(db);
        CircleCarPermissionTemplateTable.createTable(db);
        TracePasswordTable.createTable(db);
        MessageTable.createTable(db);
        MerchantInfoTable.createTable(db);
        CircleTeamInfoTable.createTable(db);
        PublicInfoTable.createTable(db);
        MessageTable.createTableForPublicHelper(db);
        CircleAvatarTable.createTable(db);
        PopupMsgTable.createTable(db);
        GroupChatTable.createTable(db);
        AddFriendsMsgTable.createTable(db);
    }

    private void logUpgrade(int version) {
        Log.i(TAG, "upgrade to verson:" + version);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "onUpgrade start, oldVersion:" + oldVersion + ", newVersion:" + newVersion);

        // Only this first check uses "<". A file at version 1 enters here and then falls through
        // every later "==" block in order. For example, a file at 16 runs the 16, 17 and 18 steps
        // and ends at 19.
        if (oldVersion < 2) {
            try {
                // This drop has no existence check. If the table is absent, the drop throws, the
                // create below is skipped, and the catch still lets the version advance.
                String dropSql = "drop table recent_conversation";
                db.execSQL(dropSql);

                // SQLite treats NULLs as distinct in a unique constraint, so rows that share a
                // conversation_type but have a null group_id do not collide.
                String columns = " (_id integer primary key autoincrement"
                        + ", conversation_type text not null"
                        + ", group_id text"
                        + ", last_update_time integer not null"
                        + ", unique (conversation_type, group_id)"
                        + ");";
                String createSql = "create table recent_conversation" + columns;
                db.execSQL(createSql);
            } catch (SQLException e) {
                Log.w(TAG, "Exception upgrading main.db to v2", e);
            }

            // The version is advanced even when the try failed. In every step, a failure partly
            // applies that step and the later steps still run.
            oldVersion = 2;
            logUpgrade(oldVersion);
        }

        if (oldVersion == 2) {
            try {
                MerchantInfoTable.createTable(db);
            } catch (SQLException e) {
                Log.w(TAG, "Exception upgrading v2 to v3", e);
            }

            oldVersion = 3;
            logUpgrade(oldVersion);
        }

        if (oldVersion == 3) {
            try {
                // 删除并新建表
                String dropSql = "drop table circle_car_permission";
                // Drop-then-create discards every existing row in both permission tables; no data
                // is copied across.
                db.execSQL(dropSql);
                CircleCarPermissionTable.createTable(db);

                dropSql = "drop table circle_car_permission_template";
                db.execSQL(dropSql);
                CircleCarPermissionTemplateTable.createTable(db);

            } catch (SQLException e) {
                Log.w(TAG, "Exception upgrading v3 to v4", e);
            }

            oldVersion = 4;
            logUpgrade(oldVersion);
        }

        if (oldVersion == 4) {
            try {
                // ALTER TABLE ADD gives every existing row NULL in the new column, because no
                // default is given.
                String sql = "alter table user_info " +
                        "add is_my_contacts_friend text";
                db.execSQL(sql);
            } catch (SQLException e) {
                Log.w(TAG, "Exception upgrading v4 to v5", e);
            }

            oldVersion = 5;
            logUpgrade(oldVersion);
        }

        if (oldVersion == 5) {
            try {
                CircleTeamInfoTable.createTable(db);
            } catch (SQLException e) {
                Log.w(TAG, "Exception upgrading v5 to v6", e);
            }

            oldVersion = 6;
            logUpgrade(oldVersion);
        }

        if (oldVersion == 6) {
            // All three alters share one try block. If the first one throws, for example because
            // the column already exists, the other two are not attempted.
            try {
                String sql = "alter table message " +
                        "add car_device_type text";
                db.execSQL(sql);

                sql = "alter table car_info " +
                        "add car_device_type text";
                db.execSQL(sql);

                sql = "alter table circle_car_permission " +
                        "add permission_at_violation text";
                db.execSQL(sql);

            } catch (SQLException e) {
                Log.w(TAG, "Exception upgrading v6 to v7", e);
            }

            oldVersion = 7;
            logUpgrade(oldVersion);
        }

        if (oldVersion == 7) {
            try {
                // Group rows whose group_id is not in recent_conversation are deleted. Under SQL
                // NOT IN rules, a single NULL group_id in the subquery would make the condition
                // never true, so NULL group_id values are left out of the subquery.
                String sql = "DELETE FROM group_info " +
                        "WHERE group_id" +
                        " NOT IN " +
                        "(SELECT group_id" +
                        " FROM recent_conversation WHERE group_id IS NOT NULL );";
                db.execSQL(sql);

                sql = "DELETE FROM group_member " +
                        "WHERE group_id" +
                        " NOT IN " +
                        "(SELECT group_id" +
                        " FROM recent_conversation WHERE group_id IS NOT NULL );";
                db.execSQL(sql);
            } catch (SQLException e) {
                Log.w(TAG, "Exception upgrading v7 to v8", e);
            }

            oldVersion = 8;
            logUpgrade(oldVersion);
        }

        if (oldVersion == 8) {
            try {

                // merchant_info gets two new NULL columns, and public_info is created here as it
                // is in onCreate.
                String sql = "alter table merchant_info " +
                        "add follow_status text";
                db.execSQL(sql);

                sql = "alter table merchant_info " +
                        "add service_data text";
                db.execSQL(sql);

                PublicInfoTable.createTable(db);

                //小助手表
                String columns = " (_id integer primary key autoincrement"
                        + ", public_id text not null unique"
                        + ", public_num text"
                        + ", public_name text"
                        + ", public_avatar text"
                        + ", last_message text"
                        + ", last_message_time integer"
                        + ", unread_message_count integer"
                        + ");";
                String createSql = "create table public_helper_info" + columns;
                db.execSQL(createSql);

                // add local status and local type columns to message table
                sql = "alter table message " +
                        "add msg_local_status text";
                db.execSQL(sql);
                // SQLite only accepts an added NOT NULL column when it has a non-null default, so
                // every existing message row gets '1'.
                sql = "alter table message " +
                        "add msg_local_type text not null default '1'";
                db.execSQL(sql);

                MessageTable.createTableForPublicHelper(db);
            } catch (SQLException e) {
                Log.w(TAG, "Exception upgrading v8 to v9", e);
            }

            oldVersion = 9;
            logUpgrade(oldVersion);
        }

        if (oldVersion == 9) {
            try {
                String sql = "alter table car_info " +
                        "add sos_tel_num text";
                db.execSQL(sql);
            } catch (SQLException e) {
                Log.w(TAG, "Exception upgrading v9 to v10", e);
            }

            oldVersion = 10;
            logUpgrade(oldVersion);
        }

        if (oldVersion == 10) {
            try {
                String sql = "alter table car_info " +
                        "add appearance_image_url text";
                db.execSQL(sql);
            } catch (SQLException e) {
                Log.w(TAG, "Exception upgrading v10 to v11", e);
            }
            oldVersion = 11;
            logUpgrade(oldVersion);

        }

        if (oldVersion == 11) {
            try {
                CircleAvatarTable.createTable(db);
            } catch (SQLException e) {
                Log.w(TAG, "Exception upgrading v11 to v12", e);
            }
            oldVersion = 12;
            logUpgrade(oldVersion);
        }

        if (oldVersion == 12) {
            try {
                // 增加未读消息数量字段
                String sql = "alter table message " +
                        "add unread_need_count " +
                        "text";

                db.execSQL(sql);
                // The new column starts as NULL, so a null where clause backfills "0" into every
                // existing message row. The public_helper_message column added below gets no such
                // backfill and stays NULL.
                db.update("message",
                        new MessageTable.ContentValuesBuilder().unreadNeedCount("0").build(),
                        null,
                        null);

                sql = "alter table public_helper_message " +
                        "add unread_need_count " +
                        "text";
                db.execSQL(sql);

            } catch (SQLException e) {
                Log.w(TAG, "Exception upgrading v12 to v13", e);
            }
            oldVersion = 13;
            logUpgrade(oldVersion);
        }

        if (oldVersion == 13) {
            // 新增在线状态字段
            try {
                // Existing car_info rows read NULL for the online status until new data is
                // written.
                String sql = "alter table car_info " +
                        "add car_device_online_status text";
                db.execSQL(sql);
            } catch (SQLException e) {
                Log.w(TAG, "Exception upgrading v13 to v14", e);
            }

            oldVersion = 14;
            logUpgrade(oldVersion);
        }

        if (oldVersion == 14) {
            try {
                String sql = "alter table group_info " +
                        "add group_focus text";
                db.execSQL(sql);
            } catch (SQLException e) {
                Log.w(TAG, "Exception upgrading v14 to v15", e);
            }

            oldVersion = 15;
            logUpgrade(oldVersion);
        }

        if (oldVersion == 15) {
            // 新增弹窗消息表
            try {
                // This step creates the same table that onCreate creates for fresh files.
                PopupMsgTable.createTable(db);
            } catch (SQLException e) {
                Log.w(TAG, "Exception upgrading v15 to v16", e);
            }
            oldVersion = 16;
            logUpgrade(oldVersion);
        }

        if (oldVersion == 16) {
            // 新增个人信息的"come_from"字段
            try {
                // The user_info column added here and the one in the next step both start as NULL
                // for existing rows.
                final String sql = "alter table user_info " +
                        "add come_from text";
                db.execSQL(sql);
            } catch (SQLException e) {
                Log.w(TAG, "Exception upgrading v16 to v17", e);
            }

            oldVersion = 17;
            logUpgrade(oldVersion);
        }

        if (oldVersion == 17) {
            // 新增个人信息的"license_expire_time"字段
            try {
                final String sql = "alter table user_info " +
                        "add license_expire_time text";
                db.execSQL(sql);
            } catch (SQLException e) {
                Log.w(TAG, "Exception upgrading v17 to v18", e);
            }

            oldVersion = 18;
            logUpgrade(oldVersion);

        }

        // The work is split into four separate try blocks, so a failure in one part does not stop
        // the others. Within each block the order matters, because data is copied out before its
        // source is dropped or deleted.
        if (oldVersion == 18) {
            // 将会话表(recent_conversation)换为群聊表(group_chat), 将添加好友消息迁移到添加好友消息表(add_friends_message),
            // 删除小助手表, 增加索引

            try {
                // The target table must exist before the migration copies rows into it. If the
                // migration throws SQLException, the drop below is skipped and recent_conversation
                // is kept. Other exception types are not caught here and leave onUpgrade.
                GroupChatTable.createTable(db);
                OpenHelperUserDataUpgradUtils.migrateRecentConversationTableDataToGroupChatTableForV18UpgradToV19(db);
                final String sql = "DROP TABLE recent_conversation";
                db.execSQL(sql);
            } catch (SQLException e) {
                Log.w(TAG, "Exception upgrading v18 to v19", e);
            }

            try {
                AddFriendsMsgTable.createTable(db);
                // The delete below runs only after this copy succeeds. It removes message rows
                // whose msg_type is one of the two listed values.
                OpenHelperUserDataUpgradUtils.migrateAddFriendsMsgsToAddFriendsMsgTableForV18UpgradToV19(db);
                final String sql = "DELETE FROM message " +
                        "WHERE msg_type IN " +
                        "('98', '97');";
                db.execSQL(sql);
            } catch (SQLException e) {
                Log.w(TAG, "Exception upgrading v18 to v19", e);
            }

            try {
                // This drop has no existence check. If the table is missing, the exception is only
                // logged.
                final String sql = "DROP TABLE public_helper_info";
                db.execSQL(sql);
            } catch (SQLException e) {
                Log.w(TAG, "Exception upgrading v18 to v19", e);
            }

            try {
                // Each call adds an index on one table and column, using SQL built by DbUtils. One
                // failure skips the indexes after it in this block.
                db.execSQL(DbUtils.createIndexSql("message", "msg_id"));
                db.execSQL(DbUtils.createIndexSql("group_info", "group_id"));
                db.execSQL(DbUtils.createIndexSql("user_info", "user_id"));
                db.execSQL(DbUtils.createIndexSql("car_info", "car_id"));
                db.execSQL(DbUtils.createIndexSql("public_info", "merchant_id"));
                db.execSQL(DbUtils.createIndexSql("merchant_info", "merchant_id"));
                db.execSQL(DbUtils.createIndexSql("group_chat", "last_update_time"));
            } catch (SQLException e) {
                Log.w(TAG, "Exception upgrading v18 to v19", e);
            }

            oldVersion = 19;
            logUpgrade(oldVersion);
        }

        Log.i(TAG, "onUpgrade end");
    }

    /**
     * Any exception, including a missing init call, a blank user id, or a failure to open or
     * upgrade, is printed and turned into null, so callers must handle a null result. The first
     * call for a user can run onCreate or onUpgrade before it returns.
     */
    public static SQLiteDatabase getWritableDb(String myUserId) {
        try {
            return getInstance(myUserId).getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This follows the same null-on-failure rule as getWritableDb. The first call for a user can
     * also create or upgrade the file.
     */
    public static SQLiteDatabase getReadableDb(String myUserId) {
        try {
            return getInstance(myUserId).getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static synchronized void init(Context context) {
        // Only the first call stores a context, and later calls are ignored. The application
        // context is kept rather than the one passed in.
        if (sContext == null) {
            sContext = context.getApplicationContext();
        }
    }

    // Ensure that there's only one instance running for a given userId.
    private static synchronized OpenHelperUserData getInstance(String userId) {
    	// When reached through getWritableDb or getReadableDb, this exception ends up as a null
    	// return.
    	if (sContext == null) {
    		throw new RuntimeException("必须先调用init方法");
    	}
        // The helper is rebuilt when none exists or when the id differs from the stored one. For
        // example, after "a" a call with "b" closes a's helper and makes one for "b_data.db",
        // while another call with "a" would rebuild again. Closing the old helper also closes its
        // open database, so a database obtained earlier for the previous user can no longer be
        // used.
        if (sInstance == null || sMyUserId == null || !(sMyUserId.equals(userId))) {
            if (sInstance != null) {
                sInstance.close();
                sInstance = null;
            }
            // If the id is blank, this constructor throws. By then sInstance is already null and
            // sMyUserId still holds the old id, so the next call for any valid id builds a new
            // helper.
            sInstance = new OpenHelperUserData(sContext, userId);
            Log.w(TAG, "重新创建UserDataOpenHelper, oldUserId:" + sMyUserId + ", newUserId:" + userId);
            // The id is stored only after construction succeeds, so it always names the file that
            // sInstance opens.
            sMyUserId = userId;
        }
        return sInstance;
	}

    private OpenHelperUserData(Context context, String userId) {
        // The constructor does not open the file. Opening, and with it onCreate or onUpgrade,
        // happens on the first getWritableDatabase or getReadableDatabase call.
        super(context, createDatabaseName(userId), null, DATABASE_VERSION);
    }

    private static String createDatabaseName(String userId) {
    	// An id that MyTextUtils.isBlank reports as blank is rejected, so a file name is never
    	// formed from it.
    	if (MyTextUtils.isBlank(userId)) {
    		throw new IllegalArgumentException("无效的UserId");
    	}

        // The file name is the id followed by "_data.db", so "u1" gives "u1_data.db" and each user
        // gets a separate file.
        return userId + "_data.db";
    }
}
