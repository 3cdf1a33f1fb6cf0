/*
 * Serializable bean for a car report reply: a report holding a list of medals, each with id, name,
 * description, two image paths and a priority, plus a list of comments keyed by id.
 */
package cn.obnotra.iov.app.webapi.bean;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;

public class KartorCarMedalData implements Serializable {

    public CarReport carreport;

    public class CarReport implements Serializable {

        public ArrayList<Medal> medal;

        public ArrayList<Comment> comments;

        public class Medal implements Serializable {
            public int id;
            public String name;
            public String desc;
            public String path;
            public String datePath;
            public int priority;

            /**
             * Marked transient, so Java serialization skips the bitmap and a deserialized medal
             * has it as null.
             */
            public transient Bitmap bitmap;
        }

        public class Comment implements Serializable {
            public int id;
            public String text;
        }
    }

}
