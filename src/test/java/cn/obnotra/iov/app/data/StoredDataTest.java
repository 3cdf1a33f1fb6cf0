package cn.obnotra.iov.app.data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.obnotra.iov.app.AppTests;
import cn.obnotra.iov.app.Replies;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.TableContent;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.MessageData;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeleteCarTask;
import kartor.server.KartorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Messages and cars written to the user's SQLite database and read back through the app's data classes. */
@RunWith(RobolectricTestRunner.class)
public class StoredDataTest {

    private static Message message(String id, String group, long time, String body) {
        Message m = new Message();
        m.msgId = id;
        m.groupId = group;
        m.msgSendTime = time;
        m.msgBody = body;
        m.msgType = Message.MSG_TYPE_TEXT;
        m.senderId = "u2";
        m.msgReadStatus = Message.MSG_READ_STATUS_UNREAD;
        return m;
    }

    private static String ids(List<? extends TableContent> list) {
        List<String> ids = new ArrayList<String>();
        for (TableContent c : list) {
            ids.add(c instanceof Message ? ((Message) c).msgId : ((CarInfo) c).plateNum);
        }
        return ids.toString();
    }

    @Test
    public void messagesAreReadBackInTimeOrderAndReplacedById() {
        String me = "u1";
        assertTrue(DbHelperMessage.insertMessage(me, message("m3", "g1", 3000, "third")));
        assertTrue(DbHelperMessage.insertMessage(me, message("m1", "g1", 1000, "{\"a\":\"it's \u5b89\"}")));
        assertTrue(DbHelperMessage.insertMessage(me, message("m2", "g1", 2000, "second")));
        assertTrue(DbHelperMessage.insertMessage(me, message("m4", "g2", 500, "other group")));
        MessageData data = AppHelper.getInstance().getMessageData();

        assertEquals("[m1, m2, m3]", ids(data.getGroupMessageList(me, "g1")));
        assertEquals("[m2, m3]", ids(data.getGroupMessageList(me, "g1", 2)));
        Message m1 = data.getMessage(me, "m1");
        assertEquals("{\"a\":\"it's \u5b89\"}", m1.msgBody);
        assertEquals(1000, m1.msgSendTime);
        assertEquals(Message.MSG_LOCAL_TYPE_APP, m1.msgLocalType);
        assertEquals(Message.MSG_LOCAL_STATUS_SHOW, m1.msgLocalStatus);

        assertTrue(DbHelperMessage.insertMessage(me, message("m1", "g1", 1000, "edited")));
        assertTrue(DbHelperMessage.updateMessageSendStatus(me, "m2", Message.MSG_SEND_STATUS_SENT));
        assertTrue(DbHelperMessage.setGroupAllMessageRead(me, "g1"));
        assertEquals("[m1, m2, m3]", ids(data.getGroupMessageList(me, "g1")));
        assertEquals("edited", data.getMessage(me, "m1").msgBody);
        assertEquals(Message.MSG_SEND_STATUS_SENT, data.getMessage(me, "m2").msgSendStatus);
        assertEquals(Message.MSG_READ_STATUS_READ, data.getMessage(me, "m3").msgReadStatus);
        assertEquals(Message.MSG_READ_STATUS_UNREAD, data.getMessage(me, "m4").msgReadStatus);
    }

    private static void addCar(String plate, String nickname) {
        CarEntity car = new CarEntity();
        car.setPlate(plate);
        car.setNickName(nickname);
        Replies.Lib<Void, cn.obnotra.iov.app.appserverlib.AppServerResJO> reply =
                new Replies.Lib<Void, cn.obnotra.iov.app.appserverlib.AppServerResJO>();
        AppServerCarService.getInstance().addCar(false, car, reply);
        assertEquals("success", reply.outcome());
    }

    @Test
    public void myCarListFromTheServerIsStoredAndReadBack() {
        AppTests.startServer();
        String uid = AppTests.signIn("13812000031", "Eve");
        addCar("A12031", "Blue");
        addCar("A12032", "Red");
        CarWebService.getInstance().getMyCarList(false, new GetMyCarListTaskCallback());
        CarData cars = AppHelper.getInstance().getCarData();

        List<CarInfo> mine = cars.getMyCarList(uid);
        assertEquals("[A12031, A12032]", ids(mine));
        CarInfo blue = cars.getCarInfo(uid, mine.get(0).carId);
        assertEquals("Blue", blue.nickname);
        assertTrue(blue.isMyCar(uid));
        assertFalse(blue.isCarDeviceBound());

        String red = mine.get(1).carId;
        Replies.Http<DeleteCarTask.QueryParams, DeleteCarTask.BodyJO, AppServerResJO> deleted =
                new Replies.Http<DeleteCarTask.QueryParams, DeleteCarTask.BodyJO, AppServerResJO>();
        CarWebService.getInstance().deleteCar(false, red, deleted);
        assertEquals("success", deleted.outcome());
        CarWebService.getInstance().getMyCarList(false, new GetMyCarListTaskCallback());
        assertEquals("[A12031]", ids(cars.getMyCarList(uid)));
        assertFalse(cars.getCarInfo(uid, red).isMyCar(uid));
        assertEquals(1, KartorServer.store().carsOf(uid).size());
    }
}
