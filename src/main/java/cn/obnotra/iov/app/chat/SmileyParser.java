/*
 * Turns bracketed smiley codes inside chat text into inline images. A static, insertion-ordered
 * table maps each code to a drawable resource. init() creates the single shared parser, whose
 * constructor compiles one alternation regex from the table's keys as they are at that moment.
 * strToSmiley() scans text with that regex and lays an ImageSpan over every match, so the
 * characters stay in place and only their rendering changes. init() must run before getInstance()
 * returns anything but null, and every code the pattern matches must still be a key in the table
 * when text is parsed.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import cn.cstonline.kartor3.R;

import java.util.LinkedHashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileyParser {

    /**
     * Public and mutable. Every key opens with '[' and closes with ']' and holds no other ']', so
     * no key is a prefix of another and at most one key can match at a given position; the
     * alternation's order therefore never changes which code is found. Keys put in after init()
     * are not matched until init() runs again.
     */
    public static final LinkedHashMap<String, Integer> sSmileyToRes = new LinkedHashMap<String, Integer>();

    static {
        sSmileyToRes.put("[笑脸]", R.drawable.exp_base_1);
        sSmileyToRes.put("[微笑]", R.drawable.exp_base_2);
        sSmileyToRes.put("[高兴]", R.drawable.exp_base_3);
        sSmileyToRes.put("[色]", R.drawable.exp_base_4);
        sSmileyToRes.put("[哭]", R.drawable.exp_base_5);
        sSmileyToRes.put("[害羞]", R.drawable.exp_base_6);
        sSmileyToRes.put("[汗]", R.drawable.exp_base_7);
        sSmileyToRes.put("[亲]", R.drawable.exp_base_8);
        sSmileyToRes.put("[调皮]", R.drawable.exp_base_9);
        sSmileyToRes.put("[吐舌头]", R.drawable.exp_base_10);
        sSmileyToRes.put("[飞吻]", R.drawable.exp_base_11);
        sSmileyToRes.put("[媚眼]", R.drawable.exp_base_12);
        sSmileyToRes.put("[破涕为笑]", R.drawable.exp_base_13);
        sSmileyToRes.put("[瞌睡]", R.drawable.exp_base_14);
        sSmileyToRes.put("[苦逼]", R.drawable.exp_base_15);
        sSmileyToRes.put("[累]", R.drawable.exp_base_16);
        sSmileyToRes.put("[哼哼]", R.drawable.exp_base_17);
        sSmileyToRes.put("[龇牙]", R.drawable.exp_base_18);
        sSmileyToRes.put("[烦恼]", R.drawable.exp_base_19);
        sSmileyToRes.put("[生气]", R.drawable.exp_base_20);
        sSmileyToRes.put("[不屑]", R.drawable.exp_base_21);
        sSmileyToRes.put("[刺瞎]", R.drawable.exp_base_22);
        sSmileyToRes.put("[呆]", R.drawable.exp_base_23);
        sSmileyToRes.put("[吃惊]", R.drawable.exp_base_24);
        sSmileyToRes.put("[难过]", R.drawable.exp_base_25);
        sSmileyToRes.put("[忧郁]", R.drawable.exp_base_26);
        sSmileyToRes.put("[尴尬]", R.drawable.exp_base_27);
        sSmileyToRes.put("[害怕]", R.drawable.exp_base_28);
        sSmileyToRes.put("[愤怒]", R.drawable.exp_base_29);
        sSmileyToRes.put("[紧张]", R.drawable.exp_base_30);
        sSmileyToRes.put("[口罩]", R.drawable.exp_base_31);
        sSmileyToRes.put("[悠闲]", R.drawable.exp_base_32);
        sSmileyToRes.put("[恶魔]", R.drawable.exp_base_33);
        sSmileyToRes.put("[诱惑]", R.drawable.exp_base_34);
        sSmileyToRes.put("[猪头]", R.drawable.exp_base_35);
        sSmileyToRes.put("[奖杯]", R.drawable.exp_base_36);
        sSmileyToRes.put("[女孩]", R.drawable.exp_base_37);
        sSmileyToRes.put("[男孩]", R.drawable.exp_base_38);
        sSmileyToRes.put("[爱心]", R.drawable.exp_base_39);
        sSmileyToRes.put("[心碎]", R.drawable.exp_base_40);
        sSmileyToRes.put("[玫瑰]", R.drawable.exp_base_41);
        sSmileyToRes.put("[厉害]", R.drawable.exp_base_42);
        sSmileyToRes.put("[差劲]", R.drawable.exp_base_43);
        sSmileyToRes.put("[好的]", R.drawable.exp_base_44);
        sSmileyToRes.put("[肌肉]", R.drawable.exp_base_45);
        sSmileyToRes.put("[拳头]", R.drawable.exp_base_46);
        sSmileyToRes.put("[石头]", R.drawable.exp_base_47);
        sSmileyToRes.put("[禁止]", R.drawable.exp_base_48);
        sSmileyToRes.put("[喊话]", R.drawable.exp_base_49);
        sSmileyToRes.put("[布]", R.drawable.exp_base_50);
        sSmileyToRes.put("[胜利]", R.drawable.exp_base_51);
        sSmileyToRes.put("[鼓掌]", R.drawable.exp_base_52);
        sSmileyToRes.put("[推掌]", R.drawable.exp_base_53);
        sSmileyToRes.put("[阿弥陀佛]", R.drawable.exp_base_54);
        sSmileyToRes.put("[钻戒]", R.drawable.exp_base_55);
        sSmileyToRes.put("[钻石]", R.drawable.exp_base_56);
        sSmileyToRes.put("[爱情]", R.drawable.exp_base_57);
        sSmileyToRes.put("[小鬼]", R.drawable.exp_base_58);
        sSmileyToRes.put("[小狗]", R.drawable.exp_base_59);
        sSmileyToRes.put("[熊]", R.drawable.exp_base_60);
        sSmileyToRes.put("[高跟鞋]", R.drawable.exp_base_61);
        sSmileyToRes.put("[丘比特之箭]", R.drawable.exp_base_62);
        sSmileyToRes.put("[向上]", R.drawable.exp_base_63);
        sSmileyToRes.put("[向下]", R.drawable.exp_base_64);
        sSmileyToRes.put("[向右]", R.drawable.exp_base_65);
        sSmileyToRes.put("[向左]", R.drawable.exp_base_66);
        sSmileyToRes.put("[蛋糕]", R.drawable.exp_base_67);
        sSmileyToRes.put("[啤酒]", R.drawable.exp_base_68);
        sSmileyToRes.put("[冰淇淋]", R.drawable.exp_base_69);
        sSmileyToRes.put("[咖啡]", R.drawable.exp_base_70);
        sSmileyToRes.put("[茶]", R.drawable.exp_base_71);
        sSmileyToRes.put("[酒杯]", R.drawable.exp_base_72);
        sSmileyToRes.put("[生日蛋糕]", R.drawable.exp_base_73);
        sSmileyToRes.put("[米饭]", R.drawable.exp_base_74);
        sSmileyToRes.put("[面条]", R.drawable.exp_base_75);
        sSmileyToRes.put("[皇冠]", R.drawable.exp_base_76);
        sSmileyToRes.put("[礼物]", R.drawable.exp_base_77);
        sSmileyToRes.put("[薯条]", R.drawable.exp_base_78);
        sSmileyToRes.put("[沙冰]", R.drawable.exp_base_79);
        sSmileyToRes.put("[云]", R.drawable.exp_base_80);
        sSmileyToRes.put("[闪电]", R.drawable.exp_base_81);
        sSmileyToRes.put("[太阳]", R.drawable.exp_base_82);
        sSmileyToRes.put("[月亮]", R.drawable.exp_base_83);
        sSmileyToRes.put("[五角星]", R.drawable.exp_base_84);
        sSmileyToRes.put("[叹号]", R.drawable.exp_base_85);
        sSmileyToRes.put("[问号]", R.drawable.exp_base_86);
        sSmileyToRes.put("[天使]", R.drawable.exp_base_87);
        sSmileyToRes.put("[吹气]", R.drawable.exp_base_88);
        sSmileyToRes.put("[对抗]", R.drawable.exp_base_89);
        sSmileyToRes.put("[有钱]", R.drawable.exp_base_90);
        sSmileyToRes.put("[毒蛇]", R.drawable.exp_base_91);
        sSmileyToRes.put("[毛毛虫]", R.drawable.exp_base_92);
        sSmileyToRes.put("[青蛙]", R.drawable.exp_base_93);
        sSmileyToRes.put("[圣诞老人]", R.drawable.exp_base_94);
        sSmileyToRes.put("[飞镖]", R.drawable.exp_base_95);
        sSmileyToRes.put("[广播]", R.drawable.exp_base_96);
        sSmileyToRes.put("[睡觉]", R.drawable.exp_base_97);
        sSmileyToRes.put("[红叶]", R.drawable.exp_base_98);
        sSmileyToRes.put("[十八禁]", R.drawable.exp_base_99);
        sSmileyToRes.put("[K歌]", R.drawable.exp_base_100);
    }

    /**
     * Null until init() first runs; getInstance() returns this reference without checking it.
     */
    private static SmileyParser sInstance;

    public static SmileyParser getInstance() {
        return sInstance;
    }

    /**
     * Each call replaces the shared instance and rebuilds the pattern. The application context is
     * kept and used to resolve drawables on every strToSmiley() call.
     */
    public static void init(Context context) {
        sInstance = new SmileyParser(context.getApplicationContext());
    }

    /**
     * Compiled from the table's keys when this instance was built; the table itself is only read
     * again to look up a match.
     */
    private final Pattern mPattern;
    private final Context mContext;

    private SmileyParser(Context context) {
        mContext = context;
        mPattern = buildPattern();
    }

    /**
     * Builds the regular expression we use to find smileys.
     */
    private Pattern buildPattern() {
        Set<String> smileyTexts = sSmileyToRes.keySet();
        // Only a starting capacity; the builder grows as needed, since every quoted key is longer
        // than three characters.
        StringBuilder patternString = new StringBuilder(smileyTexts.size() * 3);
        patternString.append('(');
        for (String s : smileyTexts) {
            // Pattern.quote wraps the key in \Q...\E so its brackets match literally instead of
            // opening a character class.
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // Replace the extra '|' with a ')'
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        // Needs at least one key: with an empty table the lone '(' would itself be replaced,
        // leaving ")", which Pattern.compile rejects.
        return Pattern.compile(patternString.toString());
    }

    /**
     * @param text 用来查找表情符号的内容
     * @return 返回 SpannableStringBuilder, 查找到的表情符号将被转换成对应的图片
     * { 这里不支持GIF }
     */
    public CharSequence strToSmiley(CharSequence text) {
        // Copies the text so the offsets the matcher finds in the original line up one to one with
        // positions in the builder.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = mPattern.matcher(text);
        // Example: for "hi[笑脸]" the match covers offsets 2 to 6, so the four characters of the
        // code get one span showing exp_base_1 while "hi" stays plain.
        while (matcher.find()) {
            // The matched text was a key when the pattern was built; if it has since been removed
            // from the table, get returns null and unboxing to int throws.
            int resId = sSmileyToRes.get(matcher.group());
            // A fresh Drawable is loaded for every match, so two identical codes get separate
            // objects.
            Drawable drawable = mContext.getResources().getDrawable(resId);
            // ImageSpan draws within the drawable's bounds, which start empty; the intrinsic size
            // shows the image at its natural dimensions.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            // EXCLUSIVE_EXCLUSIVE keeps text inserted right before or after a smiley from being
            // absorbed into its span.
            builder.setSpan(imageSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // toString() of the result still yields the bracketed codes, since only spans were added.
        return builder;
    }

}
