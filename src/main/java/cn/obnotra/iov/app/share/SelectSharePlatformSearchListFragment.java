package cn.obnotra.iov.app.share;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.model.GroupChatItem;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

/**
 * 分享页顶部的搜索：按名称在最近会话里查找，点结果后由分享页确认发送。宿主必须是 SelectSharingPlatformActivity。
 */
public class SelectSharePlatformSearchListFragment extends BaseFragment {

    private EditText mSearchInput;
    private ListView mSearchListView;
    private final ArrayList<GroupChatItem> mSearchList = new ArrayList<>();
    private SelectSharePlatformListAdapt mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_share_platform_search_fragment, container, false);
        mSearchInput = (EditText) view.findViewById(R.id.search_input);
        mSearchListView = (ListView) view.findViewById(R.id.search_listview);
        mAdapter = new SelectSharePlatformListAdapt(mActivity, mSearchList);
        mSearchListView.setAdapter(mAdapter);

        mSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                search(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupChatItem item = mAdapter.getItem(position);
                ViewUtils.hideSoftInput(mActivity, mSearchInput.getWindowToken());
                ((SelectSharingPlatformActivity) mActivity).setDialogUtils(item.name, item.groupId, item.groupType);
            }
        });
        return view;
    }

    private void search(String key) {
        mSearchList.clear();
        if (MyTextUtils.isEmpty(key)) {
            ViewUtils.gone(mSearchListView);
        } else {
            ArrayList<GroupChatItem> recent = ((SelectSharingPlatformActivity) mActivity).getRecentContactList();
            if (recent != null) {
                for (GroupChatItem item : recent) {
                    if (StringSearchUtils.matchByContain(item.name, key, true)) {
                        mSearchList.add(item);
                    }
                }
            }
            ViewUtils.visible(mSearchListView);
        }
        mAdapter.notifyDataSetChanged();
    }
}
