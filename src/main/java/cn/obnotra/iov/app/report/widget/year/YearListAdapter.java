/*
 * Backs a list of years with one grid view per year, keeping built views in a SparseArray keyed by
 * year and reusing them from there instead of from convertView. Callers load data with setListData
 * and then call notifyDataSetChanged, which empties that cache so every year is rebuilt from the
 * new list. Clicks raised inside each GridViewHolder come back to this adapter, which forwards
 * them to the one registered OnYearListClickListener.
 */
package cn.obnotra.iov.app.report.widget.year;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.obnotra.iov.app.report.ReportYearFragment;
import cn.obnotra.iov.app.report.bean.CalendarYear;

import java.util.ArrayList;
import java.util.List;

public class YearListAdapter extends BaseAdapter implements
		GridViewHolder.OnItemGridListener {
	private Context mContext;
	private GridViewHolder mHolder;
	private List<CalendarYear> mYearList = new ArrayList<CalendarYear>();
	private ReportYearFragment.ScreenSize mScreenSize;

	private OnYearListClickListener mYearListClickListener;

	private YearHolder mYearHolder;

	public YearListAdapter(Context context, ReportYearFragment.ScreenSize screenSize) {
		mContext = context;
		mScreenSize = screenSize;
		mYearHolder = new YearHolder();
	}

	/**
	 * A null list is ignored and the previous data kept; otherwise the elements are copied into
	 * the adapter's own list. No refresh happens here, so notifyDataSetChanged must follow.
	 */
	public void setListData(List<CalendarYear> yearList) {
		if (null != yearList) {
			mYearList.clear();
			mYearList.addAll(yearList);
		}
	}

	public void setOnYearListClickListener(
			OnYearListClickListener yearListClickListener) {
		mYearListClickListener = yearListClickListener;
	}

	public interface OnYearListClickListener {
		void onYearListClick(int year, int month);

		void onYearListClick(int year, int month, float starX, float startY,
				float endX, float endY);

		void onWebListClick(int year);
	}

	@Override
	public int getCount() {
		return mYearList.size();
	}

	@Override
	public Object getItem(int position) {
		return mYearList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never used: views come only from the per-year cache, so two positions
		// with the same mYear get the same View instance.
		CalendarYear calendarMonth = mYearList.get(position);
		View holder = mYearHolder.getHolder(calendarMonth.mYear);

		if (null == holder) {

			mHolder = new GridViewHolder(mContext, mScreenSize);
			mHolder.setOnItemClick(this);
			holder = mHolder.getView();
			mYearHolder.saveHolder(holder, calendarMonth.mYear);
		}

		// The cast relies on the view's tag being the GridViewHolder that built it, for cached and
		// new views alike.
		mHolder = (GridViewHolder) holder.getTag();
		mHolder.updateView(calendarMonth);
		return holder;
	}

	@Override
	public void notifyDataSetChanged() {
		if (mYearHolder != null) {
			mYearHolder.clear();
		}
		super.notifyDataSetChanged();
	}

	@Override
	public void onItemGridClick(int year, int month) {
		if (null != mYearListClickListener) {
			mYearListClickListener.onYearListClick(year, month);
		}

	}

	@Override
	public void onItemGridClick(int year, int month, float startX,
			float startY, float endX, float endY) {
		if (null != mYearListClickListener) {
			mYearListClickListener.onYearListClick(year, month, startX, startY,
					endX, endY);
		}

	}

	@Override
	public void onWebClick(int year) {
		if (null != mYearListClickListener) {
			mYearListClickListener.onWebListClick(year);
		}
	}

	/**
	 * Year-to-view cache; get returns null for a year not yet built, which is what makes getView
	 * create one.
	 */
	private class YearHolder<T extends View> extends SparseArray<T> {
		public void saveHolder(T convertView, int year) {
			put(year, convertView);
		}

		public T getHolder(int year) {
			return get(year);
		}
	}

}
