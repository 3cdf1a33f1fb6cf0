/*
 * Fills a small prompt that announces users who joined a circle team. It shows one randomly chosen
 * member's avatar and a line with up to four names followed by a join suffix. The views are
 * injected in onCreateView and reset in onDestroyView, so setData must only be called while the
 * view exists.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetCircleTeamMemberListTask;
import cn.cstonline.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;
import java.util.Random;

public class CircleTeamJoinPromptFragment extends Fragment {

    @InjectView(R.id.join_team_prompt_member_avatar)
    RoundedImageView mMemberAvatar;
    @InjectView(R.id.join_team_prompt_tv)
    TextView mJoinTeamPromptTv;

    private Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.circle_team_join_prompt_fragment, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    /**
     * A null or empty list leaves the prompt unchanged. For each user the remark is used, or the
     * nickname when the remark is empty.
     */
    public void setData(ArrayList<GetCircleTeamMemberListTask.ResJO.Member> users) {
        if (users == null || users.size() <= 0) {
            return;
        }
        int userSum = users.size();
        GetCircleTeamMemberListTask.ResJO.Member user = getRandomUserList(users);
        ImageLoaderHelper.displayAvatar(user.path, mMemberAvatar);
        StringBuilder userNames = new StringBuilder();
        // At most four names are added: the loop breaks right after index 3. With 5 users, names 0
        // to 3 are joined by separators and the longer suffix is used. With 4 users, all four are
        // shown with the shorter suffix.
        for (int i = 0; i < userSum; i++) {
            GetCircleTeamMemberListTask.ResJO.Member userMember = users.get(i);
            String nickName = MyTextUtils.isEmpty(userMember.remark) ? userMember.nickname : userMember.remark;
            userNames.append(nickName);
            // No separator after the last name shown
            if (i < userSum - 1 && i <= 2) {
                userNames.append("、");
            }
            if (i > 2) {
                break;
            }
        }
        // More than four users means some names were left out, so the suffix signals that others
        // joined too.
        if (userSum > 4) {
            userNames.append("等加入组队");
        } else {
            userNames.append("加入组队");
        }
        mJoinTeamPromptTv.setText(userNames.toString());
    }

    /**
     * Picks one element uniformly from a copy of the list, for the avatar only. Callers must pass
     * a non-empty list because nextInt needs a positive bound.
     */
    private GetCircleTeamMemberListTask.ResJO.Member getRandomUserList(ArrayList<GetCircleTeamMemberListTask.ResJO.Member> userList) {
        Random rdm = new Random();
        ArrayList<GetCircleTeamMemberListTask.ResJO.Member> tmpList = new ArrayList<>(userList);
        int list_size = tmpList.size();
        GetCircleTeamMemberListTask.ResJO.Member mMember = tmpList.get(rdm.nextInt(list_size));
        return mMember;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected view references so a later setData cannot reach views that have been
        // destroyed.
        ButterKnife.reset(this);
    }
}
