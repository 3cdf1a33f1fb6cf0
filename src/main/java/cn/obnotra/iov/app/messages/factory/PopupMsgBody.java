package cn.obnotra.iov.app.messages.factory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Bodies of popup messages, parsed from JSON with Gson. CommonMsg carries its own buttons; the
 * CardMsg kinds have one fixed button whose action depends on the kind; HtmlMsg is the body of a
 * point (popup_points) message.
 */
public final class PopupMsgBody {

    /**
     * Button parameters: url for a web page or an api to call (G0001002 / G0001004), tel for a
     * call (G0001003), query added to the api call.
     */
    public static final class Parm {
        public String url;
        public String tel;
        public HashMap<String, String> query;
    }

    public static class CommonMsg {
        public String title;
        public String txt;
        public ArrayList<BtnData> button;

        public static final class BtnData {
            public String title;
            /**
             * G0001001 close, G0001002 web page, G0001003 call, G0001004 api call.
             */
            public String operate;
            public Parm parm;
        }
    }

    public static final class HtmlMsg {
        /**
         * Not in the JSON; set from the popup's msgid after parsing.
         */
        public String msgId;
        public Cnt cnt;
        public ArrayList<PopButton> button;

        public static final class Cnt {
            public String html;
            /**
             * "1" to "4" pick the header image; anything else shows none.
             */
            public String type;
        }

        public static final class PopButton {
            public String title;
            public String operate;
            public Parm parm;
        }
    }

    public static class CardMsg {
        public String title;
        public String txt;
    }

    /**
     * 碰撞
     */
    public static final class AccidentMsg extends CardMsg {
        public CntData cnt;

        public static final class CntData {
            public String eid;
            public String status;
            public String cid;
            /**
             * Event time, parsed as a long.
             */
            public String time;
            public String txt;
            public double lat;
            public double lng;
            public String type;
        }
    }

    public static final class KartorMsg extends CardMsg {
    }

    /**
     * 车辆故障
     */
    public static final class MalfunctionMsg extends CardMsg {
        public CntData cnt;

        public static final class CntData {
            public String cid;
        }
    }

    /**
     * 车辆违章
     */
    public static final class BreakMsg extends CardMsg {
        public CntData cnt;

        public static final class CntData {
            public String plate;
            public String cid;
        }
    }

    public static final class BeadMsg extends CardMsg {
        public CntData cnt;

        public static final class CntData {
            public Parm bdparm;
        }
    }

    private PopupMsgBody() {
    }
}
