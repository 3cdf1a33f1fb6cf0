// Stand-in for astickyheader's SimpleSectionedListAdapter (dev.dworks.libs.astickyheader), which is
// not served: wraps a row adapter and puts a header row (the given layout, its title in the given
// TextView) before each section's first row. Sections are given in row positions of the wrapped
// adapter; list positions count the header rows too. Header rows are not clickable.
package dev.dworks.libs.astickyheader;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Comparator;

public class SimpleSectionedListAdapter extends BaseAdapter {

    public static class Section {
        int firstPosition;
        int sectionedPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }

        public CharSequence getTitle() {
            return title;
        }
    }

    private final LayoutInflater mInflater;
    private final BaseAdapter mBaseAdapter;
    private final int mSectionResourceId;
    private final int mTextResourceId;
    /** Sorted by first position; sectionedPosition is the header's list position. */
    private Section[] mSections = new Section[0];

    public SimpleSectionedListAdapter(Context context, BaseAdapter baseAdapter,
            int sectionResourceId, int textResourceId) {
        mInflater = LayoutInflater.from(context);
        mBaseAdapter = baseAdapter;
        mSectionResourceId = sectionResourceId;
        mTextResourceId = textResourceId;
        mBaseAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void setSections(Section[] sections) {
        Section[] sorted = sections.clone();
        Arrays.sort(sorted, new Comparator<Section>() {
            @Override
            public int compare(Section a, Section b) {
                return a.firstPosition == b.firstPosition ? 0
                        : (a.firstPosition < b.firstPosition ? -1 : 1);
            }
        });
        for (int i = 0; i < sorted.length; i++) {
            sorted[i].sectionedPosition = sorted[i].firstPosition + i;
        }
        mSections = sorted;
        notifyDataSetChanged();
    }

    private Section sectionAt(int position) {
        for (Section section : mSections) {
            if (section.sectionedPosition == position) {
                return section;
            }
        }
        return null;
    }

    /** The wrapped adapter's row for a list position that is not a header. */
    private int rowPosition(int position) {
        int offset = 0;
        for (Section section : mSections) {
            if (section.sectionedPosition > position) {
                break;
            }
            offset++;
        }
        return position - offset;
    }

    @Override
    public int getCount() {
        return mBaseAdapter.getCount() + mSections.length;
    }

    @Override
    public Object getItem(int position) {
        Section section = sectionAt(position);
        return section != null ? section : mBaseAdapter.getItem(rowPosition(position));
    }

    @Override
    public long getItemId(int position) {
        Section section = sectionAt(position);
        return section != null ? Integer.MAX_VALUE - section.sectionedPosition
                : mBaseAdapter.getItemId(rowPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        return mBaseAdapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return sectionAt(position) != null ? getViewTypeCount() - 1
                : mBaseAdapter.getItemViewType(rowPosition(position));
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return sectionAt(position) == null && mBaseAdapter.isEnabled(rowPosition(position));
    }

    @Override
    public boolean hasStableIds() {
        return mBaseAdapter.hasStableIds();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Section section = sectionAt(position);
        if (section == null) {
            return mBaseAdapter.getView(rowPosition(position), convertView, parent);
        }
        View view = convertView != null ? convertView
                : mInflater.inflate(mSectionResourceId, parent, false);
        ((TextView) view.findViewById(mTextResourceId)).setText(section.title);
        return view;
    }
}
