package cn.obnotra.iov.app.navi;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 搜索结果分页：每页一个 PoiSearchFragment（参数 "position"、"poi"）。列表一变，所有页面重建。
 */
public class PoiSearchPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<PoiResultEntity> mList = new ArrayList<>();

    public PoiSearchPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    public void setList(ArrayList<PoiResultEntity> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public ArrayList<PoiResultEntity> getList() {
        return mList;
    }

    public void removeAll() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void add(PoiResultEntity poi) {
        mList.add(poi);
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<PoiResultEntity> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        PoiSearchFragment fragment = new PoiSearchFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putParcelable("poi", mList.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
