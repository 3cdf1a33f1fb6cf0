/*
 * Request bean naming one member by id and type, plus a team-header flag that defaults to 0 (not
 * header).
 */
package cn.obnotra.iov.app.webapi.bean;

public class TeamCreateRequest {
    public static final int IS_NOT_HEADER_OF_THE_TEAM = 0;
    public static final int IS_HEADER_OF_THE_TEAM = 1;

    public String mid;
    public int mtype;
    public int ishead = IS_NOT_HEADER_OF_THE_TEAM;
}
