/*
 * Row model for the circle_team_info table, holding a group id and the team's start and end times
 * stored in seconds.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;
import cn.obnotra.iov.app.data.database.table.CircleTeamInfoTable;

@Table(idColumnName = "_id", tableName = "circle_team_info")
public final class CircleTeamInfo extends TableContent {
    @Column(name = "group_id")
    public String groupId = "";
    @Column(name = "team_start_time")
    public long teamStartTime = 0L; // TimeUnit.SECONDS
    @Column(name = "team_end_time")
    public long teamEndTime = 0L; // TimeUnit.SECONDS

    public boolean isTeamOngoing() {
        // Seconds are converted to milliseconds before comparing with the clock. An end time of 0
        // is never in the future, so the team is not ongoing. The start time is not checked, so a
        // team that has not started yet still counts as ongoing.
        return teamEndTime * 1000L > System.currentTimeMillis();
    }

    /**
     * Exposes the table's ContentValuesBuilder under this content class.
     */
    public static class ContentValuesBuilder extends CircleTeamInfoTable.ContentValuesBuilder {
    }
}
