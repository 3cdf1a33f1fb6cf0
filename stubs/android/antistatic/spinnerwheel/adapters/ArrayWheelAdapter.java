// Stand-in for android-spinnerwheel's ArrayWheelAdapter (antistatic.spinnerwheel.adapters), which
// is not served: gives an AbstractWheel one row per array element, the element's text in a row
// inflated from the item layout (in its item text view when one is set), or in a plain TextView
// when no item layout is set.
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ArrayWheelAdapter<T> {

    private final Context mContext;
    private final T[] mItems;
    private int mItemResource;
    private int mItemTextResource;

    public ArrayWheelAdapter(Context context, T[] items) {
        mContext = context;
        mItems = items;
    }

    public void setItemResource(int itemResource) {
        mItemResource = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        mItemTextResource = itemTextResource;
    }

    public int getItemsCount() {
        return mItems.length;
    }

    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mItemResource != 0
                    ? LayoutInflater.from(mContext).inflate(mItemResource, parent, false)
                    : new TextView(mContext);
        }
        TextView textView = (TextView) (mItemTextResource != 0 ? view.findViewById(mItemTextResource) : view);
        T item = mItems[index];
        textView.setText(item instanceof CharSequence ? (CharSequence) item : String.valueOf(item));
        return view;
    }
}
