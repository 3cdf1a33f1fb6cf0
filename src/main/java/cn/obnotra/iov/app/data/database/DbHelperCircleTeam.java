/*
 * Reads and writes rows of the circle_team_info table in the per-user database from
 * OpenHelperUserData, keyed by group_id: reads turn the first matching row into a CircleTeamInfo,
 * and writes hand a ContentValues to DbUtils.updateOrInsertOneRow.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

public final class DbHelperCircleTeam {

    /**
     * Never returns null: a blank groupId, no matching row or any exception each yield a freshly
     * constructed CircleTeamInfo, so callers cannot tell "not found" from default values.
     */
    public static CircleTeamInfo getCircleTeamInfo(String myUserId, String groupId) {
        CircleTeamInfo dataObject = new CircleTeamInfo();

        if (MyTextUtils.isBlank(groupId)) {
            return dataObject;
        }

        Cursor cursor = null;
        try {
            final SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);

            cursor = db.rawQuery("SELECT * FROM circle_team_info WHERE group_id=?;",
                    new String[]{groupId});
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    dataObject.restore(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }

        return dataObject;
    }

    public static boolean saveCircleTeamInfo(String myUserId, String groupId,
                                             ContentValues contentValues) {
        final SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);

        // Returns true unless the DbUtils result reports failure; groupId fills the group_id=?
        // placeholder that selects the row.
        return !DbUtils.updateOrInsertOneRow(db, "circle_team_info",
                contentValues, "group_id=?", new String[]{groupId}).isFail();
    }
}
