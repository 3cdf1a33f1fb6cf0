package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.car.events.CommonItemEditForResultActivity;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MessageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Granting a service data and viewing what was granted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublicGrantJobsTest {

    /** The data rows of an authorization list, name → value shown, as fresh row views. */
    static Map<String, View> dataRows(ListView list) {
        Map<String, View> rows = new LinkedHashMap<String, View>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            View item = row.findViewById(R.id.authorization_list_data_item_layout);
            if (item != null && item.getVisibility() == View.VISIBLE) {
                rows.put(((TextView) row.findViewById(R.id.authorization_list_data_item_name_text)).getText().toString(), row);
            }
        }
        return rows;
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        f.delete();
    }

    static String value(ListView list, String name) {
        return ((TextView) dataRows(list).get(name).findViewById(R.id.authorization_list_data_item_val_text)).getText().toString();
    }

    static View carHeader(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            View header = row.findViewById(R.id.authorization_list_car_header_layout);
            if (header != null && header.getVisibility() == View.VISIBLE) {
                return row;
            }
        }
        return null;
    }

    /** The chat's service panel → the tag that needs authorization → the authorization list. */
    static AuthorizationListActivity openGrant(PublicAccountChatActivity chat) {
        chat.findViewById(R.id.public_more_service).performClick();
        Publics.tapTag(chat, "Book a service");
        final AuthorizationListActivity auth = (AuthorizationListActivity) AppTests.next(chat);
        final ListView list = (ListView) auth.findViewById(R.id.data_list_view);
        AppTests.waitFor(() -> list.getAdapter() != null && dataRows(list).containsKey("Name"));
        return auth;
    }

    @Test
    public void grantEditsChoosesAndSendsTheChosenDataWithItsPicture() {
        String uid = AppTests.signIn("13800018301", "Lin");
        String cid = AppTests.addCar("渝A18301", "D1800001");
        final String gid = Publics.follow("PUB1", "8");
        PublicAccountChatActivity chat = Publics.openChat("Sample Car Service");
        final AuthorizationListActivity auth = openGrant(chat);
        ListView list = (ListView) auth.findViewById(R.id.data_list_view);

        assertTrue(AppTests.texts(auth).contains("Book a service slot"));
        assertEquals("Lin", value(list, "Name"));
        assertEquals("13800018301", value(list, "Phone"));
        assertEquals("已定位", value(list, "Car position"));
        assertTrue(dataRows(list).keySet().containsAll(java.util.Arrays.asList("Violations", "Fault codes")));
        assertEquals("渝A18301", ((TextView) carHeader(list).findViewById(R.id.authorization_list_car_info_tv)).getText().toString());

        // Edit the name.
        dataRows(list).get("Name").findViewById(R.id.authorization_list_data_item_layout).performClick();
        Activity edit = AppTests.next(auth);
        assertTrue(edit instanceof CommonItemEditForResultActivity);
        ((EditText) edit.findViewById(R.id.common_item_input)).setText("Lin Wei");
        edit.findViewById(R.id.header_right_text_btn).performClick();
        Publics.returnResult(auth, edit);
        assertEquals("Lin Wei", value(list, "Name"));

        // Mark the car's position on the map.
        dataRows(list).get("Car position").findViewById(R.id.authorization_list_data_item_layout).performClick();
        Activity location = AppTests.next(auth);
        assertTrue(location instanceof PublicLocationActivity);
        location.findViewById(R.id.header_right_text).performClick();
        Publics.returnResult(auth, location);
        assertEquals("已标注", value(list, "Car position"));

        // Leave the phone out.
        dataRows(list).get("Phone").findViewById(R.id.authorization_list_data_item_check).performClick();

        // Choose the car again: the list reloads for it.
        carHeader(list).findViewById(R.id.authorization_list_car_header_layout).performClick();
        Activity cars = AppTests.next(auth);
        assertTrue(cars instanceof PublicSelectCarActivity);
        ((ListView) cars.findViewById(R.id.select_car_list)).performItemClick(null, 0, 0);
        Publics.returnResult(auth, cars);
        AppTests.waitFor(() -> dataRows(list).containsKey("Name") && "Lin".equals(value(list, "Name")));

        dataRows(list).get("Name").findViewById(R.id.authorization_list_data_item_layout).performClick();
        edit = AppTests.next(auth);
        ((EditText) edit.findViewById(R.id.common_item_input)).setText("Lin Wei");
        edit.findViewById(R.id.header_right_text_btn).performClick();
        Publics.returnResult(auth, edit);
        dataRows(list).get("Phone").findViewById(R.id.authorization_list_data_item_check).performClick();

        auth.findViewById(R.id.confirm_btn).performClick();
        AppTests.idle(100);
        AppTests.waitFor(auth::isFinishing);
        AppTests.idle(1000);
        AppTests.waitFor(() -> PublicChatJobsTest.serverHas(gid, "Lin Wei"));
        assertTrue(PublicChatJobsTest.serverHas(gid, "80010001"));
        assertTrue(PublicChatJobsTest.serverHas(gid, cid));
        assertTrue(PublicChatJobsTest.serverHas(gid, "Ran a red light"));
        assertFalse(PublicChatJobsTest.serverHas(gid, "13800018301"));
    }

    @Test
    public void theSentGrantOpensWhatWasGrantedAndItsViolationsFaultsAndPosition() {
        AppTests.signIn("13800018302", "Lin");
        AppTests.addCar("渝A18302", "D1800002");
        Publics.follow("PUB1", "8");
        final PublicAccountChatActivity chat = Publics.openChat("Sample Car Service");
        final AuthorizationListActivity auth = openGrant(chat);
        auth.findViewById(R.id.confirm_btn).performClick();
        AppTests.idle(100);
        AppTests.waitFor(auth::isFinishing);
        AppTests.idle(1000);

        AppTests.waitFor(() -> chat.findViewById(R.id.chat_img) != null && chat.findViewById(R.id.chat_img).isShown());
        chat.findViewById(R.id.chat_img).performClick();
        Activity granted = AppTests.next(chat);
        assertTrue(granted instanceof AuthorizationListDetailActivity);
        ListView list = (ListView) granted.findViewById(R.id.detail_list_layout);
        assertEquals("Lin", value(list, "Name"));
        assertEquals("13800018302", value(list, "Phone"));

        dataRows(list).get("Violations").findViewById(R.id.authorization_list_data_item_layout).performClick();
        Activity rules = AppTests.next(granted);
        assertTrue(rules instanceof PublicBreakRulesActivity);
        assertTrue(AppTests.texts(rules).containsAll(java.util.Arrays.asList("Ran a red light", "200元", "Main Road crossing")));

        dataRows(list).get("Fault codes").findViewById(R.id.authorization_list_data_item_layout).performClick();
        Activity faults = AppTests.next(granted);
        assertTrue(faults instanceof PublicFaultCodeActivity);
        assertTrue(AppTests.texts(faults).containsAll(java.util.Arrays.asList("P0562", "System voltage low")));

        // The position opens the map to look at, not to mark.
        dataRows(list).get("Car position").findViewById(R.id.authorization_list_data_item_layout).performClick();
        Activity position = AppTests.next(granted);
        assertTrue(position instanceof PublicLocationActivity);
        assertFalse(position.findViewById(R.id.header_right_text).isShown());
    }

    @Test
    public void aFailedSendCanBeSentAgainAndItsPictureHoldsEachRowOnce() throws Exception {
        AppTests.signIn("13800018303", "Lin");
        AppTests.addCar("渝A18303", "D1800003");
        final String gid = Publics.follow("PUB1", "8");
        PublicAccountChatActivity chat = Publics.openChat("Sample Car Service");
        final AuthorizationListActivity auth = openGrant(chat);
        final View confirm = auth.findViewById(R.id.confirm_btn);
        ListView picture = (ListView) auth.findViewById(R.id.detail_list_layout);

        // No room for the message's picture: the send fails and the button comes back.
        File images = new File(MessageUtils.getMessageExtraLocalRootDir(), "images");
        delete(images);
        images.getParentFile().mkdirs();
        assertTrue(images.createNewFile());
        confirm.performClick();
        AppTests.waitFor(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(confirm.isEnabled());
        int rows = picture.getAdapter().getCount();

        assertTrue(images.delete());
        confirm.performClick();
        AppTests.waitFor(auth::isFinishing);
        assertEquals(rows, picture.getAdapter().getCount());
        AppTests.idle(1000);
        AppTests.waitFor(() -> PublicChatJobsTest.serverHas(gid, "80010001"));
    }

    @Test
    public void aPictureThatCannotBeSavedStillLetsTheRequestGo() {
        AppTests.signIn("13800018304", "Lin");
        AppTests.addCar("渝A18304", "D1800004");
        final String gid = Publics.follow("PUB1", "8");
        final PublicAccountChatActivity chat = Publics.openChat("Sample Car Service");
        final AuthorizationListActivity auth = openGrant(chat);

        // The picture's file place is taken by a folder.
        File shot = new File(ImageUtils.getShareImageTempFilePath(auth));
        delete(shot);
        assertTrue(new File(shot, "x").mkdirs());
        auth.findViewById(R.id.confirm_btn).performClick();
        AppTests.idle(100);
        AppTests.waitFor(auth::isFinishing);
        AppTests.idle(1000);
        AppTests.waitFor(() -> PublicChatJobsTest.serverHas(gid, "80010001"));
        AppTests.waitFor(() -> AppTests.texts(chat).contains("Sample Car Service，我需要Book a service服务"));
    }
}
