package cn.obnotra.iov.app.data.content;

import java.util.ArrayList;

/**
 * A circle with its member users and cars, for contact search. matchedSubObject is set by the
 * search to the UserInfo or CarInfo that matched.
 */
public class CircleInfoForSearch extends GroupInfo {
    public ArrayList<UserInfo> users;
    public ArrayList<CarInfo> cars;
    public Object matchedSubObject;
}
