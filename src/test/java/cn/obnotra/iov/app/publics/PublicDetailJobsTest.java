package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.mapapi.map.MapFragment;
import com.baidu.mapapi.map.MapStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.car.condition.CarConditionFaultActivity;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavPublicAccount;
import kartor.server.KartorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An account's detail (follow, unfollow, chat, dial, photos, address) and opening one from elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class PublicDetailJobsTest {

    /** The detail page as the recommended list opens it, once its reply has come in. */
    private static Activity openDetail(String merchantId, String name) {
        Activity search = AppTests.start(PublicAccountSearchActivity.class, new Intent());
        ActivityNavPublicAccount.getInstance().startPublicDetailActivity(search, merchantId, name, null);
        final Activity detail = AppTests.next(search);
        AppTests.waitFor(() -> detail.findViewById(R.id.data_layout).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static void clickDialog(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
    }

    @Test
    public void followThenChatThenUnfollowGoesHomeAndForgetsTheAccount() {
        final String uid = AppTests.signIn("13800018101", "Lin");
        final Activity detail = openDetail("PUB1", "Sample Car Service");
        assertTrue(AppTests.texts(detail).containsAll(java.util.Arrays.asList(
                "Sample Car Service", "10001", "Servicing and repairs", "02300000000", "2 Service Street")));
        assertEquals(View.GONE, detail.findViewById(R.id.to_chat_layout).getVisibility());

        detail.findViewById(R.id.attention_btn).performClick();
        AppTests.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(KartorServer.store().user(uid).followed.containsKey("PUB1"));
        assertEquals(View.GONE, detail.findViewById(R.id.attention_btn).getVisibility());

        detail.findViewById(R.id.to_chat_layout).performClick();
        AppTests.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(PublicAccountChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(KartorServer.store().user(uid).followed.get("PUB1"), IntentExtra.getGroupId(chat));

        detail.findViewById(R.id.cancel_attention_btn).performClick();
        AppTests.waitFor(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(KartorServer.store().user(uid).followed.containsKey("PUB1"));
        assertTrue(AppTests.next(detail) instanceof MainActivity);
        assertFalse(AppHelper.getInstance().getPublicData().matchPublicFollowed(uid, "Sample"));
    }

    @Test
    public void theSecretaryCannotBeFollowedOrUnfollowedAndAPersonalAccountShowsItsCity() {
        AppTests.signIn("13800018102", "Lin");
        Activity secretary = openDetail("PUB0", "Kartor Secretary");
        assertEquals(View.GONE, secretary.findViewById(R.id.attention_btn).getVisibility());
        assertEquals(View.GONE, secretary.findViewById(R.id.cancel_attention_btn).getVisibility());

        Activity personal = openDetail("PUB2", "Road Guide");
        assertTrue(AppTests.texts(personal).contains("城市"));
        assertTrue(AppTests.texts(personal).contains("上海 上海"));
        assertEquals(View.GONE, personal.findViewById(R.id.telephone_layout).getVisibility());
    }

    @Test
    public void dialAsksFirstThenCallsTheNumber() {
        AppTests.signIn("13800018103", "Lin");
        Activity detail = openDetail("PUB1", "Sample Car Service");
        detail.findViewById(R.id.telephone_layout).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("02300000000"));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02300000000", call.getDataString());
    }

    @Test
    public void photoWallOpensTheGridAndAPhoto() {
        AppTests.signIn("13800018104", "Lin");
        Activity detail = openDetail("PUB1", "Sample Car Service");
        assertTrue(AppTests.texts(detail).contains(String.format(detail.getString(R.string.count_text), 2)));
        detail.findViewById(R.id.to_photo_grid_layout).performClick();
        Activity grid = AppTests.next(detail);
        assertTrue(grid instanceof PhotoGridActivity);
        GridView gv = (GridView) grid.findViewById(R.id.gridview);
        assertEquals(2, gv.getAdapter().getCount());
        gv.performItemClick(null, 1, 1);
        Intent photo = shadowOf(grid).getNextStartedActivity();
        assertEquals(BasePhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        BasePhotoViewActivity.PhotosData data = (BasePhotoViewActivity.PhotosData) photo.getSerializableExtra("photosData");
        assertEquals(1, data.currentItemIndex);
        assertEquals("http://resource.service.example/files/pub1-2.jpg", data.filePath[1]);
    }

    @Test
    public void addressOpensTheMapCentredOnTheGeocodedPlace() {
        AppTests.signIn("13800018105", "Lin");
        Activity detail = openDetail("PUB1", "Sample Car Service");
        detail.findViewById(R.id.address_layout).performClick();
        final Activity map = AppTests.next(detail);
        assertTrue(map instanceof AddressForMapActivity);
        final MapFragment fragment = (MapFragment) map.getFragmentManager().findFragmentById(R.id.mapFragment);
        AppTests.waitFor(() -> fragment.getMapView().getMap().getMapStatus().target != null);
        MapStatus status = fragment.getMapView().getMap().getMapStatus();
        assertEquals(29.565, status.target.latitude, 0.01);
        assertEquals(106.554, status.target.longitude, 0.01);
    }

    @Test
    public void anAccountOpenedFromAFaultAsksToFollowThenOpensItsChat() {
        final String uid = AppTests.signIn("13800018106", "Lin");
        Intent intent = new Intent();
        IntentExtra.setCarId(intent, "none");
        final Activity fault = AppTests.start(CarConditionFaultActivity.class, intent);
        final ListView publics = (ListView) fault.findViewById(R.id.car_condition_fault_list_view);
        AppTests.waitFor(() -> publics.getAdapter().getCount() == 1);

        publics.performItemClick(null, 0, 0);
        AppTests.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("是否关注该公众号"));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        AppTests.waitFor(() -> shadowOf(fault).peekNextStartedActivity() != null);
        Intent chat = shadowOf(fault).getNextStartedActivity();
        assertEquals(PublicAccountChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(KartorServer.store().user(uid).followed.get("PUB1"), IntentExtra.getGroupId(chat));

        // Followed now: the next tap goes straight to the chat.
        ShadowAlertDialog.reset();
        publics.performItemClick(null, 0, 0);
        AppTests.waitFor(() -> shadowOf(fault).peekNextStartedActivity() != null);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("PUB1", IntentExtra.getMerchantId(shadowOf(fault).getNextStartedActivity()));
    }

    @Test
    public void anAccountTheServerDoesNotKnowShowsTheFailureAndNoButtons() {
        AppTests.signIn("13800018107", "Lin");
        Activity search = AppTests.start(PublicAccountSearchActivity.class, new Intent());
        ActivityNavPublicAccount.getInstance().startPublicDetailActivity(search, "GONE", "Gone", null);
        final Activity detail = AppTests.next(search);
        AppTests.waitFor(() -> "no such public account".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.findViewById(R.id.data_layout).isShown());
    }
}
