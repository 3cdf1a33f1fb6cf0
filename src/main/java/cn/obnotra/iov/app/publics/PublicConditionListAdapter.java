package cn.obnotra.iov.app.publics;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 公众号搜索的筛选条件列表（距离、类型、排序），每行一个条件文字
 */
public class PublicConditionListAdapter extends ArrayAdapter<String> {

    public PublicConditionListAdapter(Context context, String[] items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
