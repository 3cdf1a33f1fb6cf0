/*
 * Holder that groups search results into car, user and circle lists; each field is null until
 * assigned.
 */
package cn.obnotra.iov.app.data.content;

import java.util.ArrayList;

public class ContactsDataForSearch {

    public ArrayList<CarInfo> cars;
    public ArrayList<UserInfo> users;
    public ArrayList<CircleInfoForSearch> circles;

}
