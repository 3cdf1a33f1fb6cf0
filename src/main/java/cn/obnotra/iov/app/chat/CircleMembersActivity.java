package cn.obnotra.iov.app.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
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
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.PinyinCompareUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Every member (people and cars) of a circle, in name order. A person opens their profile, a car
 * its car page.
 */
public class CircleMembersActivity extends BaseActivity {

    /**
     * Orders members by the pinyin of the name they are shown with.
     */
    public static final Comparator<GetGroupInfoAndMemberTask.ResJO.Member> CHAR_INDEX_COMPARATOR =
            new Comparator<GetGroupInfoAndMemberTask.ResJO.Member>() {
                @Override
                public int compare(GetGroupInfoAndMemberTask.ResJO.Member lhs, GetGroupInfoAndMemberTask.ResJO.Member rhs) {
                    return PinyinCompareUtils.compare(nameOf(lhs), nameOf(rhs));
                }

                private String nameOf(GetGroupInfoAndMemberTask.ResJO.Member member) {
                    String name = member == null ? null : member.getDisplayName();
                    return name == null ? "" : name;
                }
            };

    private String mGroupId;
    private ListView mListView;
    private ViewTipModule mViewTipModule;
    private final ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> mMembers = new ArrayList<>();
    private MemberAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_members_activity);
        mGroupId = IntentExtra.getGroupId(getIntent());

        setHeaderLeftTextBtn();
        setHeaderTitle("圈子成员");
        setPageInfoStatic();

        mListView = (ListView) findViewById(R.id.circle_members_lv);
        mAdapter = new MemberAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMember(mMembers.get(position));
            }
        });
        mViewTipModule = new ViewTipModule(mActivity, (ViewGroup) findViewById(R.id.circle_members_main_layout),
                mListView, new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        loadMembers();
                    }
                });
        loadMembers();
    }

    private void loadMembers() {
        GroupWebService.getInstance().getGroupInfoAndMember(true, mGroupId, new GetGroupInfoAndMemberTaskCallback() {
            @Override
            public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void aVoid,
                                  GetGroupInfoAndMemberTask.ResJO resJO) {
                super.onSuccess(queryParams, aVoid, resJO);
                mMembers.clear();
                if (resJO != null && resJO.result != null && resJO.result.members != null) {
                    for (GetGroupInfoAndMemberTask.ResJO.Member member : resJO.result.members) {
                        if (member != null) {
                            mMembers.add(member);
                        }
                    }
                }
                ListSortUtils.sort(mMembers, CHAR_INDEX_COMPARATOR);
                setHeaderTitle("圈子成员(" + mMembers.size() + ")");
                mAdapter.notifyDataSetChanged();
                if (mMembers.isEmpty()) {
                    mViewTipModule.showNoDataState();
                } else {
                    mViewTipModule.showSuccessState();
                }
            }

            @Override
            public void onFailure(GetGroupInfoAndMemberTask.QueryParams queryParams, Void aVoid,
                                  GetGroupInfoAndMemberTask.ResJO resJO) {
                super.onFailure(queryParams, aVoid, resJO);
                mViewTipModule.showFailState();
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                mViewTipModule.showFailState();
            }
        });
    }

    private void openMember(GetGroupInfoAndMemberTask.ResJO.Member member) {
        if ("1".equals(member.mtype)) {
            ActivityNav.user().startUserInfo(mActivity, member.mid, member.nickname, false, mPageInfo);
        } else if ("2".equals(member.mtype)) {
            ActivityNav.car().startCarInfo(mActivity, getUserId_2(), member.mid, mGroupId,
                    member.getDisplayName(), member.owner, member.plate, "come_from_chat", mPageInfo);
        }
    }

    private final class MemberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMembers.size();
        }

        @Override
        public GetGroupInfoAndMemberTask.ResJO.Member getItem(int position) {
            return mMembers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.circle_members_list_item, parent, false);
            }
            GetGroupInfoAndMemberTask.ResJO.Member member = getItem(position);
            ImageView avatarIv = (ImageView) convertView.findViewById(R.id.circle_members_item_avatar_iv);
            TextView nameTv = (TextView) convertView.findViewById(R.id.circle_members_item_name_tv);
            TextView typeTv = (TextView) convertView.findViewById(R.id.circle_members_item_type_tv);
            boolean isCar = "2".equals(member.mtype);
            ImageLoaderHelper.cancelDisplayTask(avatarIv);
            avatarIv.setImageResource(isCar ? R.drawable.car_default_icon_dp_40 : R.drawable.user_default_icon_dp_40);
            ImageLoaderHelper.displayAvatar(member.path, avatarIv);
            nameTv.setText(member.getDisplayName());
            typeTv.setText(isCar ? member.plate : "");
            return convertView;
        }
    }
}
