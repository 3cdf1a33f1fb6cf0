/*
 * Drop-down list of nearby business circles shown over the parking screen, opened and closed by a
 * switch checkbox. Tapping a circle puts its name in the description text, closes the list and
 * passes its regid to ParkingMainActivity. Tapping the footer or swiping up on it also closes the
 * list. Data arrives through updateListView, and each opening asks the activity to refresh
 * distances first.
 */
package cn.obnotra.iov.app.home.parking;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.ui.gesture.SwipeDetector;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.bean.BusinessCircle;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;

public class VicinityListFragment extends Fragment implements AdapterView.OnItemClickListener {
    private Activity mActivity;
    private ParkingMainActivity mMainActivity;
    private Animation animPushTopIn;
    private Animation animPushTopOut;
    private ArrayList<BusinessCircle> mBusinessCircleList = new ArrayList<BusinessCircle>();

    private VicinityListAdapter mAdapter;

    @InjectView(R.id.vicinity_list_layout)
    RelativeLayout mVicinityListLayout;
    @InjectView(R.id.vicinity_header)
    RelativeLayout mVicinityHeader;
    @InjectView(R.id.vicinity_header_line)
    View mLine;
    @InjectView(R.id.vicinity_list_bg_layout)
    View mVicinityListBgLayout;
    @InjectView(R.id.vicinity_list_footer_layout)
    LinearLayout mFooterLayout;
    @InjectView(R.id.vicinity_description_tv)
    TextView mDescriptionTv;
    @InjectView(R.id.vicinity_listView)
    ListView mListView;
    @InjectView(R.id.vicinity_list_show_switch)
    CheckBox mSwitch;

    private GestureDetector mScorePopupGestureDetector;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // The host must be ParkingMainActivity, or the cast throws.
        mMainActivity = (ParkingMainActivity) mActivity;
    }

    /**
     * Replaces the list and builds a new adapter. It must run before the switch is first opened,
     * because setSwitch calls notifyDataSetChanged on mAdapter.
     */
    public void updateListView(ArrayList<BusinessCircle> mList) {
        mBusinessCircleList = mList;
        mAdapter = new VicinityListAdapter(mActivity, mBusinessCircleList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vicinity_fragment, container, false);
        ButterKnife.inject(this, view);
        animPushTopIn = AnimationUtils.loadAnimation(mActivity, R.anim.push_top_in);
        animPushTopOut = AnimationUtils.loadAnimation(mActivity, R.anim.push_top_out);
        mListView.setOnItemClickListener(this);

        // The detector reacts only to an upward fling on the footer, which closes the list just as
        // a tap does.
        mScorePopupGestureDetector = new GestureDetector(mActivity, new GestureDetector.SimpleOnGestureListener() {
            final SwipeDetector detector = new SwipeDetector();

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Any exception from the swipe check is swallowed and treated as no swipe.
                try {
                    if (detector.isSwipeUp(e1, e2, velocityY)) {
                        setFootLayoutView();
                        return true;
                    }
                } catch (Exception e) {
                }

                return false;
            }
        });
        // Being long-clickable makes the footer take the down event, so the move and up events of
        // a fling keep reaching the touch listener.
        mFooterLayout.setLongClickable(true);
        mFooterLayout.setOnTouchListener(mScorePopupOnTouchListener);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void showListView() {
        ViewUtils.visible(mVicinityListLayout);
        // The expanded state uses a solid header colour and a divider line; hideListView restores
        // the drawable background and hides the line.
        mVicinityHeader.setBackgroundColor(getResources().getColor(R.color.vicinity_bg));
        mLine.setVisibility(View.VISIBLE);
        mVicinityListLayout.startAnimation(animPushTopIn);
        ViewUtils.visible(mVicinityListBgLayout);
    }

    public void hideListView() {
        ViewUtils.gone(mVicinityListBgLayout);
        mVicinityHeader.setBackgroundResource(R.drawable.vicinity_bg);
        mLine.setVisibility(View.GONE);
        mSwitch.setChecked(false);
        // The slide-out plays only when the list is showing, so closing a list that is already
        // closed does not animate.
        if (mVicinityListLayout.getVisibility() == View.VISIBLE) {
            mVicinityListLayout.startAnimation(animPushTopOut);
        }
        ViewUtils.gone(mVicinityListLayout);
    }

    /**
     * Open state is read from the switch, which hideListView always unchecks.
     */
    public boolean isExpended() {
        return mSwitch.isChecked();
    }

    View.OnTouchListener mScorePopupOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(android.view.View v, MotionEvent event) {
            // Returning the detector's result lets the view's own click handling take any touch
            // the detector does not claim.
            return mScorePopupGestureDetector.onTouchEvent(event);
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StatisticsUtils.onEvent(mActivity, "main_park_nearby_menu");
        BusinessCircle item = (BusinessCircle) parent.getItemAtPosition(position);
        mDescriptionTv.setText(item.name);
        hideListView();
        mSwitch.setChecked(false);
        // The activity receives only the circle's regid.
        mMainActivity.onRegionItemClick(item.regid);
    }

    @OnClick(R.id.vicinity_list_footer_layout)
    void setFootLayoutView() {
        hideListView();
        mSwitch.setChecked(false);
    }

    @OnClick(R.id.vicinity_list_show_switch)
    void setSwitch() {
        // The checkbox has already toggled when the click arrives, so checked means the user is
        // opening the list.
        if (mSwitch.isChecked()) {
            StatisticsUtils.onEvent(mActivity, "main_park_nearby");
            // Distances are recomputed by the activity on each opening; the returned list is
            // stored and notifyDataSetChanged redraws the adapter.
            mBusinessCircleList = mMainActivity.refreshDistance(mBusinessCircleList);
            mAdapter.notifyDataSetChanged();
            showListView();
        } else {
            hideListView();
        }
    }
}
