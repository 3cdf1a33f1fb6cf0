package cn.obnotra.iov.app.car;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cstonline.kartor3.R;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Wraps the province adapter with a header row before each run of provinces whose acronym starts
 * with the same letter. Positions count the header rows; getSectionPositions maps each header's
 * position to its letter, in list order.
 */
public class BreakRulesProvinceSectionListAdapter extends BaseAdapter {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SECTION = 1;

    private final LayoutInflater mInflater;
    private final BreakRulesProvinceAdapter mAdapter;
    private final LinkedHashMap<Integer, String> mSectionPositions = new LinkedHashMap<>();

    public BreakRulesProvinceSectionListAdapter(LayoutInflater inflater, BreakRulesProvinceAdapter adapter) {
        mInflater = inflater;
        mAdapter = adapter;
        buildSections();
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                buildSections();
                notifyDataSetChanged();
            }
        });
    }

    private void buildSections() {
        mSectionPositions.clear();
        String last = null;
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            String letter = letterOf(mAdapter.getItem(i));
            if (!letter.equals(last)) {
                // Each earlier header shifts this one down by a row.
                mSectionPositions.put(i + mSectionPositions.size(), letter);
                last = letter;
            }
        }
    }

    private static String letterOf(BreakRulesProvinceBean bean) {
        String acronym = bean.acronym;
        if (acronym == null || acronym.length() == 0) {
            return "#";
        }
        return acronym.substring(0, 1).toUpperCase(Locale.ENGLISH);
    }

    public Map<Integer, String> getSectionPositions() {
        return mSectionPositions;
    }

    public boolean isSection(int position) {
        return mSectionPositions.containsKey(position);
    }

    /**
     * The province adapter's position for a list position that is not a header.
     */
    private int toItemPosition(int position) {
        int headersBefore = 0;
        for (Integer sectionPosition : mSectionPositions.keySet()) {
            if (sectionPosition < position) {
                headersBefore++;
            }
        }
        return position - headersBefore;
    }

    @Override
    public int getCount() {
        return mAdapter.getCount() + mSectionPositions.size();
    }

    @Override
    public Object getItem(int position) {
        return isSection(position) ? mSectionPositions.get(position) : mAdapter.getItem(toItemPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSection(position) ? TYPE_SECTION : TYPE_ITEM;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isSection(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isSection(position)) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.break_rules_province_section_item, parent, false);
            }
            TextView letterTv = (TextView) convertView.findViewById(R.id.break_rules_province_section_tv);
            letterTv.setText(mSectionPositions.get(position));
            return convertView;
        }
        return mAdapter.getView(toItemPosition(position), convertView, parent);
    }
}
