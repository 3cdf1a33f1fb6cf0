package cn.obnotra.iov.app.car.events;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;

import java.util.ArrayList;

/**
 * Contents (the cnt JSON text) of car events, as the event map screens read them.
 */
public class EventsMessageBody {

    /**
     * A violation event: the violations it reports.
     */
    public static final class ReceivedCntBreakRule {
        public ArrayList<ReceivedCntBreakRuleItem> lists;

        /**
         * Never null: text that can't be parsed gives an empty list.
         */
        public static ReceivedCntBreakRule parse(String cnt) {
            ReceivedCntBreakRule result = null;
            try {
                result = MyJsonUtils.jsonToBean(cnt, ReceivedCntBreakRule.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result == null) {
                result = new ReceivedCntBreakRule();
            }
            if (result.lists == null) {
                result.lists = new ArrayList<>();
            }
            return result;
        }

        public static final class ReceivedCntBreakRuleItem {
            public String date;
            public String area;
            public String act;
            /**
             * 扣分
             */
            public String fen;
            /**
             * 罚款
             */
            public String money;
        }
    }
}
