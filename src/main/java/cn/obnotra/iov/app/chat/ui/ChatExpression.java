package cn.obnotra.iov.app.chat.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.SmileyParser;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.bean.KartorEmotionData;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The expression panel of a chat input: a pager of smileys, which are typed into the input as
 * their text tokens ("[笑脸]", shown as images by SmileyParser), and one pager per group of
 * Kartor GIF emoticons, which are sent at once as emoticon messages (type 7). A bar of tabs
 * (moreExpRg) switches between the smileys and the GIF groups; the choose bar (expChoose) is only
 * shown when there are GIF groups to choose from.
 */
public class ChatExpression {

    private static final int SMILEY_COLUMNS = 7;
    private static final int SMILEY_ROWS = 3;
    /**
     * The last cell of each smiley page is the delete key.
     */
    private static final int SMILEYS_PER_PAGE = SMILEY_COLUMNS * SMILEY_ROWS - 1;
    private static final int EMOTICON_COLUMNS = 4;
    private static final int EMOTICONS_PER_PAGE = EMOTICON_COLUMNS * 2;

    protected final Activity mActivity;
    protected final String mGroupId;
    protected final String mGroupType;
    private final EditText mInputEdit;
    private final ViewPager mViewPager;
    private final CirclePageIndicator mIndicator;
    private final LinearLayout mTabsLayout;
    private final List<KartorEmotionData.EmotionGroup> mEmotionGroups = new ArrayList<>();
    private final List<View> mTabs = new ArrayList<>();
    private final List<String> mSmileyTokens = new ArrayList<>();
    private final List<Integer> mSmileyResIds = new ArrayList<>();

    public ChatExpression(Activity activity, String groupId, String groupType, EditText inputEdit,
                          ViewPager viewPager, CirclePageIndicator indicator,
                          KartorEmotionData emotionData, LinearLayout moreExpRg,
                          LinearLayout expChoose, FragmentManager fragmentManager) {
        mActivity = activity;
        mGroupId = groupId;
        mGroupType = groupType;
        mInputEdit = inputEdit;
        mViewPager = viewPager;
        mIndicator = indicator;
        mTabsLayout = moreExpRg;

        for (Map.Entry<String, Integer> entry : SmileyParser.sSmileyToRes.entrySet()) {
            mSmileyTokens.add(entry.getKey());
            mSmileyResIds.add(entry.getValue());
        }
        if (emotionData != null && emotionData.groups != null) {
            for (KartorEmotionData.EmotionGroup group : emotionData.groups) {
                if (group != null && group.items != null && !group.items.isEmpty()) {
                    mEmotionGroups.add(group);
                }
            }
        }

        initTabs();
        expChoose.setVisibility(mEmotionGroups.isEmpty() ? View.GONE : View.VISIBLE);
        selectTab(0);
    }

    /**
     * Sends one GIF emoticon of the given group into this chat.
     */
    protected void sendEmoticon(KartorEmotionData.EmotionItem item, String emoticonGroupId) {
        AppHelper appHelper = AppHelper.getInstance();
        String senderId = appHelper.getUserId();
        Message message = new OutgoingMessageFactory(senderId, mGroupId, mGroupType)
                .createKartorEmoticonMessage(item, emoticonGroupId);
        appHelper.getMessageController().sendMessage(senderId, message);
    }

    private void initTabs() {
        mTabsLayout.removeAllViews();
        mTabs.clear();
        // Tab 0: the smileys, shown by the first one.
        ImageView smileyTab = new ImageView(mActivity);
        smileyTab.setImageResource(mSmileyResIds.get(0));
        addTab(smileyTab);
        for (KartorEmotionData.EmotionGroup group : mEmotionGroups) {
            View tab;
            if (group.path != null && group.path.length() > 0) {
                ImageView icon = new ImageView(mActivity);
                ImageLoader.getInstance().displayImage(group.path, icon);
                tab = icon;
            } else {
                TextView name = new TextView(mActivity);
                name.setText(group.name);
                name.setGravity(Gravity.CENTER);
                tab = name;
            }
            addTab(tab);
        }
    }

    private void addTab(View tab) {
        final int index = mTabs.size();
        int padding = dip(8);
        tab.setPadding(padding, padding, padding, padding);
        if (tab instanceof ImageView) {
            ((ImageView) tab).setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(index);
            }
        });
        mTabsLayout.addView(tab, new LinearLayout.LayoutParams(dip(56), dip(40)));
        mTabs.add(tab);
    }

    private void selectTab(int index) {
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setBackgroundColor(i == index ? Color.rgb(0xe5, 0xe5, 0xe5) : Color.TRANSPARENT);
        }
        List<View> pages = index == 0 ? makeSmileyPages() : makeEmoticonPages(mEmotionGroups.get(index - 1));
        mViewPager.setAdapter(new ViewsPagerAdapter(pages));
        mIndicator.setViewPager(mViewPager);
        mIndicator.setCurrentItem(0);
    }

    private List<View> makeSmileyPages() {
        List<View> pages = new ArrayList<>();
        int count = mSmileyTokens.size();
        for (int start = 0; start < count; start += SMILEYS_PER_PAGE) {
            final int first = start;
            final int size = Math.min(SMILEYS_PER_PAGE, count - start);
            GridView grid = newGrid(SMILEY_COLUMNS);
            grid.setAdapter(new CellAdapter(SMILEYS_PER_PAGE + 1) {
                @Override
                View makeCell(int position) {
                    ImageView cell = new ImageView(mActivity);
                    cell.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dip(40)));
                    if (position < size) {
                        cell.setImageResource(mSmileyResIds.get(first + position));
                    } else if (position == SMILEYS_PER_PAGE) {
                        cell.setImageResource(android.R.drawable.ic_input_delete);
                    }
                    return cell;
                }
            });
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position < size) {
                        insertSmiley(mSmileyTokens.get(first + position));
                    } else if (position == SMILEYS_PER_PAGE) {
                        deleteBeforeCursor();
                    }
                }
            });
            pages.add(grid);
        }
        return pages;
    }

    private List<View> makeEmoticonPages(final KartorEmotionData.EmotionGroup group) {
        List<View> pages = new ArrayList<>();
        final List<KartorEmotionData.EmotionItem> items = group.items;
        for (int start = 0; start < items.size(); start += EMOTICONS_PER_PAGE) {
            final int first = start;
            final int size = Math.min(EMOTICONS_PER_PAGE, items.size() - start);
            GridView grid = newGrid(EMOTICON_COLUMNS);
            grid.setAdapter(new CellAdapter(size) {
                @Override
                View makeCell(int position) {
                    KartorEmotionData.EmotionItem item = items.get(first + position);
                    LinearLayout cell = new LinearLayout(mActivity);
                    cell.setOrientation(LinearLayout.VERTICAL);
                    cell.setGravity(Gravity.CENTER_HORIZONTAL);
                    ImageView image = new ImageView(mActivity);
                    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    cell.addView(image, new LinearLayout.LayoutParams(dip(48), dip(48)));
                    ImageLoader.getInstance().displayImage(item.url, image);
                    TextView name = new TextView(mActivity);
                    name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    name.setSingleLine(true);
                    name.setText(item.name);
                    cell.addView(name);
                    return cell;
                }
            });
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    sendEmoticon(items.get(first + position), group.groupid);
                }
            });
            pages.add(grid);
        }
        return pages;
    }

    /**
     * Replaces the selection with the token, shown as its image.
     */
    private void insertSmiley(String token) {
        SmileyParser parser = SmileyParser.getInstance();
        CharSequence smiley = parser != null ? parser.strToSmiley(token) : token;
        Editable text = mInputEdit.getText();
        int start = mInputEdit.getSelectionStart();
        int end = mInputEdit.getSelectionEnd();
        if (start < 0 || end < 0) {
            // No cursor: appended.
            start = end = text.length();
        }
        text.replace(Math.min(start, end), Math.max(start, end), smiley);
    }

    /**
     * Deletes the selection, or else the smiley token or the character before the cursor.
     */
    private void deleteBeforeCursor() {
        Editable text = mInputEdit.getText();
        int start = mInputEdit.getSelectionStart();
        int end = mInputEdit.getSelectionEnd();
        if (start < 0 || end < 0) {
            start = end = text.length();
        }
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
            return;
        }
        if (start == 0) {
            return;
        }
        int deleteFrom = start - 1;
        if (text.charAt(start - 1) == ']') {
            int open = text.toString().lastIndexOf('[', start - 1);
            if (open >= 0 && SmileyParser.sSmileyToRes.containsKey(text.subSequence(open, start).toString())) {
                deleteFrom = open;
            }
        } else if (start >= 2 && Character.isLowSurrogate(text.charAt(start - 1))
                && Character.isHighSurrogate(text.charAt(start - 2))) {
            deleteFrom = start - 2;
        }
        text.delete(deleteFrom, start);
    }

    private GridView newGrid(int columns) {
        GridView grid = new GridView(mActivity);
        grid.setNumColumns(columns);
        grid.setGravity(Gravity.CENTER);
        grid.setVerticalSpacing(dip(6));
        grid.setSelector(android.R.color.transparent);
        return grid;
    }

    private int dip(float value) {
        return (int) (value * mActivity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Grid cells made by makeCell, one per position.
     */
    private abstract static class CellAdapter extends BaseAdapter {
        private final int mCount;

        CellAdapter(int count) {
            mCount = count;
        }

        abstract View makeCell(int position);

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return makeCell(position);
        }
    }

    private static final class ViewsPagerAdapter extends PagerAdapter {
        private final List<View> mPages;

        ViewsPagerAdapter(List<View> pages) {
            mPages = pages;
        }

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = mPages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
