package cn.obnotra.iov.app.car.track;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.UserInfoData;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.kartor3.R;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The track gesture password: a 3x3 grid of dots joined with a finger. The intent action selects
 * the mode. Create draws a pattern twice, stores it and marks the password set; compare checks a
 * drawing against EXTRA_PATTERN. A pattern is the dots' numbers '1'..'9' in drawing order, kept as
 * UTF-8 bytes (the form MyByteUtils.getChars reads back).
 * <p>
 * From the privacy settings (setting mode) create returns RESULT_OK, and a passed compare turns the
 * password off. Otherwise a created or passed pattern opens the car's track list.
 */
public class LockPatternActivity extends BaseActivity {

    public static final String ACTION_CREATE_PATTERN = "cn.obnotra.iov.app.car.track.LockPatternActivity.create_pattern";
    public static final String ACTION_COMPARE_PATTERN = "cn.obnotra.iov.app.car.track.LockPatternActivity.compare_pattern";
    /**
     * char[] of the saved pattern, for compare.
     */
    public static final String EXTRA_PATTERN = "cn.obnotra.iov.app.car.track.LockPatternActivity.pattern";

    private static final int MIN_DOTS = 4;
    private static final int REQUEST_CLEAR_PATTERN = 1;

    private boolean mCreateMode;
    private boolean mSettingMode;
    private char[] mSavedPattern;
    private char[] mFirstPattern;
    private TextView mPromptTv;
    private PatternView mPatternView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_pattern_activity);
        Intent intent = getIntent();
        mCreateMode = ACTION_CREATE_PATTERN.equals(intent.getAction());
        mSettingMode = IntentExtra.getLockPatternSettingMode(intent);
        mSavedPattern = intent.getCharArrayExtra(EXTRA_PATTERN);

        setHeaderLeftTextBtn();
        setHeaderTitle(mCreateMode ? "设置手势密码" : "手势密码");
        setPageInfoStatic();

        mPromptTv = (TextView) findViewById(R.id.lock_pattern_prompt_tv);
        mPatternView = new PatternView(this);
        ((FrameLayout) findViewById(R.id.lock_pattern_container)).addView(mPatternView);
        mPatternView.setOnPatternListener(new OnPatternListener() {
            @Override
            public void onPatternDetected(char[] pattern) {
                if (mCreateMode) {
                    onCreatePattern(pattern);
                } else {
                    onComparePattern(pattern);
                }
            }
        });

        TextView forgetTv = (TextView) findViewById(R.id.lock_pattern_forget_tv);
        if (mCreateMode) {
            forgetTv.setVisibility(View.GONE);
            mPromptTv.setText("请绘制手势密码");
        } else {
            mPromptTv.setText("请绘制手势密码");
            forgetTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNav.common().startClearPattern(mActivity, REQUEST_CLEAR_PATTERN, mPageInfo);
                }
            });
        }
    }

    private void onCreatePattern(char[] pattern) {
        if (pattern.length < MIN_DOTS) {
            mPromptTv.setText("至少连接" + MIN_DOTS + "个点，请重新绘制");
            return;
        }
        if (mFirstPattern == null) {
            mFirstPattern = pattern;
            mPromptTv.setText("请再次绘制手势密码");
            return;
        }
        if (!Arrays.equals(mFirstPattern, pattern)) {
            mFirstPattern = null;
            mPromptTv.setText("两次绘制不一致，请重新绘制");
            return;
        }
        byte[] data = new String(pattern).getBytes(Charset.forName("UTF-8"));
        UserInfoData.getInstance(mActivity).saveTracePassword(getUserId_2(), data);
        ToastUtils.show(mActivity, "手势密码设置成功");
        if (mSettingMode) {
            setResult(Activity.RESULT_OK);
        } else {
            openTrackList();
        }
        finish();
    }

    private void onComparePattern(char[] pattern) {
        if (mSavedPattern != null && Arrays.equals(mSavedPattern, pattern)) {
            if (mSettingMode) {
                UserInfoData userInfoData = UserInfoData.getInstance(mActivity);
                userInfoData.deleteTracePassword(getUserId_2());
                userInfoData.setTracePasswordStatus(getUserId_2(), "2");
                ToastUtils.show(mActivity, "手势密码已关闭");
            } else {
                openTrackList();
            }
            finish();
        } else {
            mPromptTv.setText("手势密码错误，请重新绘制");
        }
    }

    private void openTrackList() {
        Intent intent = getIntent();
        String carId = IntentExtra.getCarId(intent);
        String groupId = IntentExtra.getGroupId(intent);
        String groupType = IntentExtra.getGroupType(intent);
        TrackListActivity.StartType startType = IntentExtra.getTrackListStartType(intent);
        if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(groupType)) {
            ActivityNav.car().startTrackListActivity(mActivity, carId, groupId, groupType, startType,
                    IntentExtra.getPageInfo(intent));
        } else {
            ActivityNav.car().startTrackListActivity(mActivity, carId, startType, IntentExtra.getPageInfo(intent));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The password was cleared with the login password: go on as if the pattern had passed.
        if (requestCode == REQUEST_CLEAR_PATTERN && resultCode == Activity.RESULT_OK) {
            if (!mSettingMode) {
                openTrackList();
            }
            finish();
        }
    }

    interface OnPatternListener {
        void onPatternDetected(char[] pattern);
    }

    /**
     * The 3x3 dot grid. A drag joins the dots it passes over; lifting the finger reports them.
     */
    static class PatternView extends View {
        private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final ArrayList<Integer> mSelected = new ArrayList<>();
        private float mTouchX;
        private float mTouchY;
        private OnPatternListener mListener;

        PatternView(Context context) {
            super(context);
            mDotPaint.setColor(Color.GRAY);
            mLinePaint.setColor(0xFF2C7CC8);
            mLinePaint.setStrokeWidth(8);
        }

        void setOnPatternListener(OnPatternListener listener) {
            mListener = listener;
        }

        private float cellSize() {
            return Math.min(getWidth(), getHeight()) / 3f;
        }

        private float centerX(int dot) {
            return (getWidth() - cellSize() * 3) / 2 + cellSize() * (dot % 3 + 0.5f);
        }

        private float centerY(int dot) {
            return (getHeight() - cellSize() * 3) / 2 + cellSize() * (dot / 3 + 0.5f);
        }

        private int dotAt(float x, float y) {
            float radius = cellSize() / 3;
            for (int i = 0; i < 9; i++) {
                float dx = x - centerX(i);
                float dy = y - centerY(i);
                if (dx * dx + dy * dy <= radius * radius) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            mTouchX = event.getX();
            mTouchY = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mSelected.clear();
                case MotionEvent.ACTION_MOVE: {
                    int dot = dotAt(mTouchX, mTouchY);
                    if (dot >= 0 && !mSelected.contains(dot)) {
                        mSelected.add(dot);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    char[] pattern = new char[mSelected.size()];
                    for (int i = 0; i < pattern.length; i++) {
                        pattern[i] = (char) ('1' + mSelected.get(i));
                    }
                    mSelected.clear();
                    if (pattern.length > 0 && mListener != null) {
                        mListener.onPatternDetected(pattern);
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                    mSelected.clear();
                    break;
                default:
                    break;
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float radius = cellSize() / 6;
            for (int i = 0; i < 9; i++) {
                mDotPaint.setColor(mSelected.contains(i) ? 0xFF2C7CC8 : Color.GRAY);
                canvas.drawCircle(centerX(i), centerY(i), radius, mDotPaint);
            }
            for (int i = 1; i < mSelected.size(); i++) {
                int from = mSelected.get(i - 1);
                int to = mSelected.get(i);
                canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), mLinePaint);
            }
            if (!mSelected.isEmpty()) {
                int last = mSelected.get(mSelected.size() - 1);
                canvas.drawLine(centerX(last), centerY(last), mTouchX, mTouchY, mLinePaint);
            }
        }
    }
}
