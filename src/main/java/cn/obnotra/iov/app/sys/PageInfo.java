package cn.obnotra.iov.app.sys;

import cn.cstonline.kartor3.R;

import java.io.Serializable;

/**
 * What a screen tells the next one it opens: its title (shown on the next screen's back button
 * when staticTitle is 1) and its header colour state.
 */
public class PageInfo implements Serializable {

    private String title;
    private ColorStatus status;
    private int staticTitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ColorStatus getStatus() {
        return status;
    }

    public void setStatus(ColorStatus status) {
        this.status = status;
    }

    /**
     * 1 when the title is fixed and may be shown as the next screen's back text, 0 otherwise.
     */
    public int getStaticTitle() {
        return staticTitle;
    }

    public void setStaticTitle(int staticTitle) {
        this.staticTitle = staticTitle;
    }

    /**
     * Header colour of a screen, by the state of what it shows.
     */
    public enum ColorStatus {
        NONE(R.color.blue),
        NORMAL(R.color.left_green),
        WARN(R.color.left_orange),
        ERROR(R.color.server_red1);

        private final int mColorResId;

        ColorStatus(int colorResId) {
            mColorResId = colorResId;
        }

        public int getColor() {
            return mColorResId;
        }
    }
}
