/*
 * Lets the user change one car's message settings. A switch node arrives in the launching intent:
 * its root text becomes the title, and its chain of child nodes is flattened into the adapter's
 * rows. Whenever the adapter asks for an update, every row's id and status are sent to the server
 * together with the car and group ids. getParameter must run before setHeaderTitle and init,
 * because both read mSwitch.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarMessageConfigTask;
import cn.obnotra.iov.app.webapi.task.SetCarMessageConfigTask;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.List;

//车消息设置
public class CarMsgSettingActivity extends BaseActivity {

    @InjectView(R.id.message_config_lv)
    ListView mMessageConfigLv;

    /**
     * Comes from the intent. root supplies the title and child is the head of the setting chain.
     */
    GetCarMessageConfigTask.ResJO.Result.Group.Switch mSwitch;
    List<CarMsgSettingAdapter.Item> settingList;
    CarMsgSettingAdapter mCarMsgSettingAdapter;
    /**
     * The car and group ids are not used to build rows; they are only sent along with the update
     * request.
     */
    String pCarId; //用于传递车ID
    String pGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_message_config);
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        getParameter();
        setHeaderTitle(mSwitch.root);
        init();
    }

    void getParameter(){
        Intent intent = getIntent();
        pCarId = IntentExtra.getCarId(intent);
        pGroupId = IntentExtra.getGroupId(intent);
        mSwitch = IntentExtra.getCarMsgSwitch(intent);
    }

    /**
     * settingList must exist before processData appends to it, and the adapter is built only after
     * the whole chain has been read.
     */
    void init(){
        settingList = new ArrayList<>();
        processData(mSwitch.child);
        mCarMsgSettingAdapter = new CarMsgSettingAdapter(mActivity, settingList);
        mCarMsgSettingAdapter.addCallBack(new CarMsgSettingAdapter.AdapterCallBack() {
            @Override
            public void requestUpdateConfig() {
                updateMessageConfig();
            }
        });

        mMessageConfigLv.setAdapter(mCarMsgSettingAdapter);
    }

    /**
     * Walks the singly linked child chain recursively, adding one row per node in chain order and
     * stopping at null. A chain A→B→C gives rows A, B, C. The recursion depth equals the chain
     * length, and a null head gives an empty list.
     */
    void processData(GetCarMessageConfigTask.ResJO.Result.Group.Switch.Child child){
        if (child == null)
            return;

        CarMsgSettingAdapter.Item item = new CarMsgSettingAdapter.Item();
        item.msgId = child.mid;
        item.msgName = child.mna;
        item.msgDesc = child.des;
        item.status = child.status;

        settingList.add(item);

        processData(child.child);
    }

    //提交修改后的配置
    void updateMessageConfig(){
        // Sends the full list, not only the changed rows. Each row contributes its msgId as mid
        // and its current status.
        ArrayList<SetCarMessageConfigTask.BodyJO.Set> configList = new ArrayList<>();
        // The statuses are read from the adapter when the request is built, so they include
        // whatever the user toggled before the callback fired.
        List<CarMsgSettingAdapter.Item> itemList = mCarMsgSettingAdapter.getItemList();
        final int Len = itemList.size();
        for (int i=0; i<Len; i++){
            CarMsgSettingAdapter.Item item = itemList.get(i);
            SetCarMessageConfigTask.BodyJO.Set set = new SetCarMessageConfigTask.BodyJO.Set();
            set.mid = item.msgId;
            set.status = item.status;
            configList.add(set);
        }

        CarWebService.getInstance().setCarMsgConfig(true, pCarId, pGroupId, configList, new MyAppServerTaskCallback<SetCarMessageConfigTask.QueryParams, SetCarMessageConfigTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(SetCarMessageConfigTask.QueryParams queryParams, SetCarMessageConfigTask.BodyJO bodyJO, AppServerResJO appServerResJO) {

            }

            @Override
            public void onFailure(SetCarMessageConfigTask.QueryParams queryParams, SetCarMessageConfigTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
            }

            @Override
            public void onError(Throwable t) {
            }
        });
    }


}
