package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.config.InitManager;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

/**
 * 欢迎页：左右滑动浏览欢迎图片，最后一页点“立即体验”。首次启动时进入登录页，否则回到来时的页面。
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * boolean 首次启动打开（看完进入登录页）
     */
    public static final String EXTRA_FIRST_LAUNCH = "welcome_first_launch";

    private int[] mResIds;
    private View mStartBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);
        mResIds = InitManager.getInstance().getWelcomlResIds();

        ViewPager pager = (ViewPager) findViewById(R.id.welcome_pager);
        mStartBtn = findViewById(R.id.welcome_start_btn);
        pager.setAdapter(new WelcomePagerAdapter());
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showStartBtn(position);
            }
        });
        showStartBtn(0);

        mStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWelcomeEnd();
            }
        });
    }

    /**
     * 只在最后一页显示“立即体验”
     */
    private void showStartBtn(int position) {
        if (position == mResIds.length - 1) {
            ViewUtils.visible(mStartBtn);
        } else {
            ViewUtils.gone(mStartBtn);
        }
    }

    private void onWelcomeEnd() {
        if (getIntent().getBooleanExtra(EXTRA_FIRST_LAUNCH, false)) {
            ActivityNav.user().startLogin(mActivity, IntentExtra.getPageInfo(getIntent()));
        }
        finish();
    }

    private class WelcomePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mResIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(mActivity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageResource(mResIds[position]);
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
