package cn.obnotra.iov.app.publics.helper;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetPublicMessageListTask;
import cn.obnotra.iov.app.webapi.task.GetPublicMessageListTask.ResJO.ResultItem;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * 公众号的消息列表：给这个公众号发过消息的用户，点一位用户进入以公众号身份和他的聊天。
 * 公众号 id 由 IntentExtra.getPublicIds 给出。
 */
public class PublicMessageListActivity extends BaseActivity {

    private String mPublicId;
    private final ArrayList<ResultItem> mUsers = new ArrayList<>();
    private BaseAdapter mAdapter;
    private TextView mEmptyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_message_list_activity);
        setHeaderLeftTextBtn();
        setHeaderTitle("消息列表");
        setPageInfoStatic();
        mPublicId = IntentExtra.getPublicIds(getIntent());

        mEmptyTv = (TextView) findViewById(R.id.public_message_list_empty_tv);
        ListView listView = (ListView) findViewById(R.id.public_message_list);
        mAdapter = new UserAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ResultItem user = mUsers.get(position);
                ActivityNav.publicAccount().startPublicHelperChatActivity(mActivity, mPublicId, user.gid,
                        user.nickname, mPageInfo);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadUsers();
    }

    private void loadUsers() {
        PublicWebService.getInstance().getPublicMessageList(true, mPublicId,
                new MyAppServerGetTaskCallback<GetPublicMessageListTask.QueryParams, GetPublicMessageListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetPublicMessageListTask.QueryParams queryParams, Void aVoid,
                                          GetPublicMessageListTask.ResJO resJO) {
                        mUsers.clear();
                        if (resJO.result != null) {
                            mUsers.addAll(resJO.result);
                        }
                        mAdapter.notifyDataSetChanged();
                        if (mUsers.isEmpty()) {
                            ViewUtils.visible(mEmptyTv);
                        } else {
                            ViewUtils.gone(mEmptyTv);
                        }
                    }

                    @Override
                    public void onFailure(GetPublicMessageListTask.QueryParams queryParams, Void aVoid,
                                          GetPublicMessageListTask.ResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showError(mActivity);
                    }
                });
    }

    private class UserAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mUsers.size();
        }

        @Override
        public ResultItem getItem(int position) {
            return mUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.public_message_list_item, parent, false);
            }
            ImageView avatar = ViewHolder.get(convertView, R.id.public_message_item_avatar);
            TextView name = ViewHolder.get(convertView, R.id.public_message_item_name);
            ResultItem user = getItem(position);
            ImageLoaderHelper.cancelDisplayTask(avatar);
            avatar.setImageResource(R.drawable.user_default_icon_dp_40);
            ImageLoaderHelper.displayAvatar(user.path, avatar);
            name.setText(user.nickname);
            return convertView;
        }
    }
}
