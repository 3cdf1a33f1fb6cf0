/*
 * Filters the host activity's circle list by typed keywords and lets the user pick a circle to
 * start a team in. onCreate casts the host to SelectCircleForTeamActivity, so only that activity
 * can host it; onCreateView injects views and sets up an empty adapter; onActivityCreated then
 * takes the activity's circle list as the search source. Each text change reruns the search on the
 * trimmed text, and a tapped result goes to the activity's confirmation dialog.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.home.team.data.GroupInfoForTeam;
import cn.obnotra.iov.app.home.team.data.GroupInfoForTeamUtil;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

public class SearchCircleForTeamFragment extends Fragment {

    @InjectView(R.id.search_content)
    EditText mEditText;
    @InjectView(R.id.search_circle_for_team_list)
    ListView mListView;
    @InjectView(R.id.edit_clean_btn)
    ImageView mCleanBtn;

    private Activity mActivity;
    private SelectCircleForTeamActivity mSelectCircleForTeamActivity;
    /**
     * Replaced in onActivityCreated by the activity's own list object, so searches run over that
     * list and not this empty one.
     */
    private ArrayList<GroupInfoForTeam> mCircleList = new ArrayList<>();
    /**
     * Last keyword searched, so typing a trailing space (trimmed to the same text) does not rerun
     * the search.
     */
    private String mSearchKeys = "";
    private SelectCircleListAdapter mCircleListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // Throws ClassCastException if the fragment is attached to any other activity.
        mSelectCircleForTeamActivity = (SelectCircleForTeamActivity) mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_circle_for_team_fragment, container, false);
        ButterKnife.inject(this, view);
        initView();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the list is in place before the user can type.
        mCircleList = mSelectCircleForTeamActivity.getCircleData();
    }

    private void initView() {
        // Null data until the text watcher first calls setData.
        mCircleListAdapter = new SelectCircleListAdapter(mActivity, null);
        mListView.setAdapter(mCircleListAdapter);

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputMethod();
                // Returning false leaves scrolling and item clicks to the list after the keyboard
                // is hidden.
                return false;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = parent.getItemAtPosition(position);
                if (obj instanceof GroupInfoForTeam) {
                    GroupInfo groupInfo = ((GroupInfoForTeam) obj).groupInfo;
                    // A null list and false pick the existing-circle path, so confirming leads to
                    // the activity's ongoing-team check and createTeamRequest for this groupId.
                    mSelectCircleForTeamActivity.setDialogUtils(null, groupInfo.groupId,
                            "确定在圈子[" + groupInfo.groupName + "]中发起组队", false);
                }
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchKeys = s.toString().trim();
                if (MyTextUtils.isEmpty(searchKeys)) {
                    // Blank or whitespace-only text hides the results and clear button and resets
                    // mSearchKeys, so typing the same keyword again searches anew.
                    ViewUtils.gone(mListView, mCleanBtn);
                    mSearchKeys = "";
                } else {
                    ViewUtils.visible(mListView, mCleanBtn);
                    if (!mSearchKeys.equals(searchKeys)) {
                        ArrayList<GroupInfoForTeam> circleList = GroupInfoForTeamUtil
                                .searchCircleList(searchKeys, mCircleList);
                        mCircleListAdapter.setData(circleList);
                        mSearchKeys = searchKeys;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick(R.id.edit_clean_btn)
    void onCleanText() {
        // This fires onTextChanged with empty text, which hides the list and button.
        mEditText.setText("");
        hideInputMethod();
    }

    public void hideInputMethod() {
        ViewUtils.hideSoftInput(mActivity, mEditText.getWindowToken());
    }
}
