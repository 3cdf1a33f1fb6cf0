/*
 * Member entry for a request: member id, member type and that member's car permissions.
 */
package cn.obnotra.iov.app.webapi.bean;

public class RequestMembers {
	public String mid;// 成员ID
	public int      mtype;// 成员类型
	public  CarPermission rights;//成员权限
}
