package cn.obnotra.iov.app.mainmenu.search;

/**
 * One search pass over contacts of type T: whether an object matches the search text, and the key
 * its hit is sorted by.
 */
public interface SearchContactsType<T> {

    boolean isFind(T object, String searchString);

    String getSortKey(T object);
}
