/*
 * Team reply bean; toContentValues copies only the group id and the start and end timestamps into
 * CircleTeamInfo ContentValues, so the other fields are not stored by it.
 */
package cn.obnotra.iov.app.webapi.bean;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.CircleTeamInfo;

public class TeamDataResponse {
	public String gid; // 群号
	public int gtype; // 群类型
	public long start;// 组队开始时间戳
	public long end;	// 组队结束时间戳
	public String headcar; // 队长车辆
	public String header; // 车主id
	public int num;//群成员
	public String owner;//群主ID
	
	 public ContentValues toContentValues() {
		 return new CircleTeamInfo.ContentValuesBuilder()
		 .groupId(gid)
		 .teamStartTime(start)
		 .teamEndTime(end)
		 .build();
	 }
}
