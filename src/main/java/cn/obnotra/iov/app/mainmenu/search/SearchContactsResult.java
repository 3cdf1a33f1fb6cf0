package cn.obnotra.iov.app.mainmenu.search;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;

/**
 * Output of one contact search: the hits in display order, the last index of each section, and the
 * section headers.
 */
public final class SearchContactsResult {
    public ArrayList<ContactForSearch> data;
    public ArrayList<Integer> sectionLastItemPositions;
    public SimpleSectionedListAdapter.Section[] sections;
}
