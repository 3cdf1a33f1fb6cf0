package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.chat.ServiceProviderChatActivity;
import cn.obnotra.iov.app.mainmenu.ContactActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The followed list with its index and local search; recommended accounts; search. */
@RunWith(RobolectricTestRunner.class)
public class PublicListJobsTest {

    /** Contacts header 公众号 → the followed list, after the server's list has come in. */
    private static PublicAccountListActivity openFollowedList() {
        Activity contacts = AppTests.start(ContactActivity.class, new Intent());
        contacts.findViewById(R.id.menu_right_public).performClick();
        final PublicAccountListActivity list = (PublicAccountListActivity) AppTests.next(contacts);
        AppTests.waitFor(() -> Publics.rows(list.mListView).contains("Sample Car Service"));
        return list;
    }

    @Test
    public void followedListShowsStarredMerchantsFirstThenEveryAccountUnderItsLetter() {
        AppTests.signIn("13800018001", "Lin");
        Publics.follow("PUB1", "8");
        Publics.follow("MER2", "3");
        Publics.follow("MER1", "3");

        PublicAccountListActivity list = openFollowedList();

        // The "A" header follows the whole starred block, not its first row.
        assertEquals(Arrays.asList("☆", "Auto Spa", "Axle Works", "A", "Auto Spa", "Axle Works",
                "S", "Sample Car Service"), Publics.rows(list.mListView));
        // the list has the screen's height, not a share of it
        assertTrue(list.mListView.getHeight() > list.getWindow().getDecorView().getHeight() / 2);
    }

    @Test
    public void tappingAnAccountOpensItsChatAndAMerchantItsServiceChat() {
        AppTests.signIn("13800018002", "Lin");
        Publics.follow("PUB1", "8");
        Publics.follow("MER1", "3");
        PublicAccountListActivity list = openFollowedList();
        ListView lv = list.mListView;

        lv.performItemClick(null, Publics.rows(lv).lastIndexOf("Sample Car Service"), 0);
        Activity chat = AppTests.next(list);
        assertTrue(chat instanceof PublicAccountChatActivity);
        assertTrue(AppTests.texts(chat).contains("Sample Car Service"));

        lv.performItemClick(null, Publics.rows(lv).lastIndexOf("Auto Spa"), 0);
        AppTests.waitFor(() -> AppTests.next(list) instanceof ServiceProviderChatActivity);
    }

    @Test
    public void localSearchMatchesNamesNumbersServiceTagsAndAttentionTags() {
        AppTests.signIn("13800018003", "Lin");
        Publics.follow("PUB1", "8");
        Publics.follow("MER2", "3");
        PublicAccountListActivity list = openFollowedList();
        EditText input = (EditText) list.findViewById(R.id.search_input);
        ListView results = (ListView) list.findViewById(R.id.public_account_list_layout)
                .findViewById(R.id.public_account_listview);

        for (String key : new String[]{"sample", "10001", "call me", "TYRES"}) {
            input.setText(key);
            assertEquals(key, Arrays.asList("Sample Car Service"), Publics.rows(results));
            assertEquals(View.GONE, list.mListView.getVisibility());
        }
        input.setText("axle");
        assertEquals(Arrays.asList("Axle Works"), Publics.rows(results));

        input.setText("nothing like it");
        assertTrue(AppTests.texts(list).contains("没有符合条件的公众号"));
        input.setText(" ");
        assertEquals(View.VISIBLE, list.mListView.getVisibility());
    }

    @Test
    public void addOpensRecommendedAccountsAndTheirDetail() {
        AppTests.signIn("13800018004", "Lin");
        PublicAccountListActivity list = (PublicAccountListActivity) AppTests.start(PublicAccountListActivity.class, new Intent());
        list.findViewById(R.id.header_right_btn).performClick();
        final Activity search = AppTests.next(list);
        assertTrue(search instanceof PublicAccountSearchActivity);
        assertEquals("未获取到手机位置", ShadowToast.getTextOfLatestToast());
        AppTests.waitFor(() -> AppTests.texts(search).contains("Sample Car Service"));
        assertFalse(AppTests.texts(search).contains("Road Guide"));

        ListView lv = (ListView) search.findViewById(R.id.public_account_listview);
        lv.performItemClick(null, 0, 0);
        Activity detail = AppTests.next(search);
        assertTrue(detail instanceof PublicDetailActivity);
    }

    /** Signs in mobile near the sample accounts and taps the search box of the account search. */
    private static PublicAccountSearchListActivity openSearchList(String mobile) {
        AppTests.signIn(mobile, "Lin");
        SharedPreferencesUtils.setLastLoc(RuntimeEnvironment.getApplication(), 29.569, 106.562);
        Activity search = AppTests.start(PublicAccountSearchActivity.class, new Intent());
        search.findViewById(R.id.public_account_sreach_edit).performClick();
        return (PublicAccountSearchListActivity) AppTests.next(search);
    }

    @Test
    public void searchResultsFilterByTypeAndDistanceAndPageOn() {
        final PublicAccountSearchListActivity results = openSearchList("13800018005");
        final ListView lv = ((PullToRefreshListView) results.findViewById(R.id.public_account_listview)).getRefreshableView();
        ((EditText) results.findViewById(R.id.search_input)).setText("r");
        results.findViewById(R.id.header_right_text).performClick();
        AppTests.waitFor(() -> Publics.rows(lv).contains("Road Guide"));
        assertTrue(Publics.rows(lv).contains("Sample Car Service"));

        // 个人 keeps the personal accounts only.
        results.findViewById(R.id.search_type_center_btn).performClick();
        ((ListView) results.findViewById(R.id.type_listView)).performItemClick(null, 2, 0);
        AppTests.waitFor(() -> Publics.rows(lv).contains("Road Guide"));
        assertFalse(Publics.rows(lv).contains("Sample Car Service"));

        // 全部 within 3 km drops the far one.
        results.findViewById(R.id.search_type_center_btn).performClick();
        ((ListView) results.findViewById(R.id.type_listView)).performItemClick(null, 0, 0);
        AppTests.waitFor(() -> Publics.rows(lv).contains("Sample Car Service"));
        results.findViewById(R.id.search_type_left_btn).performClick();
        ((ListView) results.findViewById(R.id.distance_listView)).performItemClick(null, 1, 0);
        AppTests.waitFor(() -> Publics.rows(lv).contains("Sample Car Service"));
        assertFalse(Publics.rows(lv).contains("Road Guide"));
        assertTrue(AppTests.texts(results).contains("3公里"));

        // Pulling up asks for the next page; an empty one keeps the rows.
        final PullToRefreshListView ptr = (PullToRefreshListView) results.findViewById(R.id.public_account_listview);
        List<String> rows = Publics.rows(lv);
        lv.setSelection(rows.size() - 1);
        AppTests.idle(100);
        Publics.drag(ptr, -400);
        assertTrue(ptr.isRefreshing());
        AppTests.waitFor(() -> !ptr.isRefreshing());
        assertEquals(rows, Publics.rows(lv));
    }

    @Test
    public void conditionTappedBeforeAnySearchListsTheEmptySearch() {
        PublicAccountSearchListActivity results = openSearchList("13800018007");
        final ListView lv = ((PullToRefreshListView) results.findViewById(R.id.public_account_listview)).getRefreshableView();
        results.findViewById(R.id.search_type_center_btn).performClick();
        ((ListView) results.findViewById(R.id.type_listView)).performItemClick(null, 2, 0);
        AppTests.waitFor(() -> Publics.rows(lv).contains("Road Guide"));
        assertFalse(Publics.rows(lv).contains("Sample Car Service"));
    }

    @Test
    public void typedSearchShowsMatchesOrTheEmptyPrompt() {
        AppTests.signIn("13800018006", "Lin");
        Activity search = AppTests.start(PublicAccountSearchActivity.class, new Intent());
        search.findViewById(R.id.public_account_sreach_edit).performClick();
        final PublicAccountSearchListActivity results = (PublicAccountSearchListActivity) AppTests.next(search);
        EditText input = (EditText) results.findViewById(R.id.search_input);

        input.setText("road");
        results.findViewById(R.id.header_right_text).performClick();
        AppTests.waitFor(() -> AppTests.texts(results).contains("Road Guide"));

        input.setText("no such account");
        results.findViewById(R.id.header_right_text).performClick();
        AppTests.waitFor(() -> AppTests.texts(results).contains("没有符合条件的公众号"));
        assertFalse(AppTests.texts(results).contains("Road Guide"));
    }
}
