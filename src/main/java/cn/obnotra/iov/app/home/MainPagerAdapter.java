package cn.obnotra.iov.app.home;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v13.app.FragmentPagerAdapter;

import cn.cstonline.kartor3.R;

import java.util.ArrayList;

/**
 * Builds every tab fragment up front, and getItem hands out those same instances.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private Context mContext;

    public MainPagerAdapter(FragmentManager fm, Context mContext) {
        super(fm);
        this.mContext = mContext;
        initList();
    }

    /**
     * Pages are added in a fixed order: kartor, serving, webview, owner. An empty class name skips
     * that page and shifts later positions, so the tab bar must match.
     */
    private void initList() {
        String kartorClass = mContext.getResources().getString(R.string.main_tab_kartor_class);
        if (kartorClass != null && !kartorClass.equals("")) {
            fragmentList.add(Fragment.instantiate(mContext, kartorClass, null));
        }
        String shopClass = mContext.getResources().getString(R.string.main_tab_serving_class);
        if (shopClass != null && !shopClass.equals("")) {
            fragmentList.add(Fragment.instantiate(mContext, shopClass, null));
        }
        String mallClass = mContext.getResources().getString(R.string.main_tab_webview_class);
        if (mallClass != null && !mallClass.equals("")) {
            fragmentList.add(Fragment.instantiate(mContext, mallClass, null));
        }
        String ownerClass = mContext.getResources().getString(R.string.main_tab_owner_class);
        if (ownerClass != null && !ownerClass.equals("")) {
            fragmentList.add(Fragment.instantiate(mContext, ownerClass, null));
        }

    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    public Fragment getFragment(int index) {
        // Throws IndexOutOfBoundsException for a position past the pages actually added.
        return fragmentList.get(index);
    }

}
