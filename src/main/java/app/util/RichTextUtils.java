/*
 * Builds styled text for comment and title views. buildSpannable first replaces each <a> tag with
 * its inner text and records where that text lands. It then puts scaled face images from
 * FaceManager over each face key in the final text. Last, it marks the recorded ranges as
 * underlined clickable spans. The reply and title helpers colour a name prefix with setText, then
 * append the built content. refreshImageSpans applies the same face lookup to newly typed text in
 * an editor.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtenia.ydlcommon.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ui.text.FaceManager;
import app.emoji.EmojiSpan;

public class RichTextUtils {
    /**
     * This scale is used for titles and for every toSpannable result. SMALL_SCALE is used for
     * reply content and for faces typed into an editor.
     */
    private static final float LARGE_SCALE = 0.55f;
    private static final float SMALL_SCALE = 0.45f;
    /**
     * The lazy quantifiers take the shortest span from "<a" to the next "</a>". Without DOTALL, a
     * tag that crosses a newline is not matched and stays as plain text.
     */
    private static Pattern LINK_PATTERN = Pattern.compile("<a.*?>.*?</a>");

    /**
     * An empty or null replyUser gives "name：content"; otherwise the text is
     * "name回复replyUser：content". Both names use the colour resource color, and any earlier text in
     * the view is replaced.
     */
    public static void appendReply(Context context, TextView view, String content, String name, int color, String replyUser, int alignType) {
        if ("".equals(replyUser) || replyUser == null) {
            String name1 = name + "：";
            SpannableString spannableString = new SpannableString(name1);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(color));
            spannableString.setSpan(foregroundColorSpan, 0, name1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            view.setText(spannableString);

            view.append(buildLinkedText(context, content, SMALL_SCALE, alignType));
        } else {
            SpannableString spannableString = new SpannableString(name);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(color));
            spannableString.setSpan(foregroundColorSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            view.setText(spannableString);

            // This word carries no span, so it takes the view's own text colour.
            view.append("回复");

            replyUser += "：";
            SpannableString spannableString2 = new SpannableString(replyUser);
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(context.getResources().getColor(color));
            spannableString2.setSpan(foregroundColorSpan2, 0, replyUser.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            view.append(spannableString2);

            view.append(buildLinkedText(context, content, SMALL_SCALE, alignType));
        }
    }

    /**
     * Same layout as appendReply, with both names fixed to platform_default_text_color.
     */
    public static void appendReplyDefaultColor(Context context, TextView view, String content, String name, String replyUser, int alignType) {
        if ("".equals(replyUser) || replyUser == null) {
            String name1 = name + "：";
            SpannableString spannableString = new SpannableString(name1);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.platform_default_text_color));
            spannableString.setSpan(foregroundColorSpan, 0, name1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            view.setText(spannableString);

            view.append(buildLinkedText(context, content, SMALL_SCALE, alignType));
        } else {
            SpannableString spannableString = new SpannableString(name);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.platform_default_text_color));
            spannableString.setSpan(foregroundColorSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            view.setText(spannableString);

            view.append("回复");

            replyUser += "：";
            SpannableString spannableString2 = new SpannableString(replyUser);
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(context.getResources().getColor(R.color.platform_default_text_color));
            spannableString2.setSpan(foregroundColorSpan2, 0, replyUser.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            view.append(spannableString2);

            view.append(buildLinkedText(context, content, SMALL_SCALE, alignType));
        }
    }

    /**
     * Same as the other reply helpers in the theme colour, except that in the reply case name is
     * not shown: the text starts with "回复".
     */
    public static void appendReplyMainColor(Context context, TextView view, String content, String name, String replyUser, int alignType) {
        if ("".equals(replyUser) || replyUser == null) {
            String name1 = name + "：";
            SpannableString spannableString = new SpannableString(name1);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.platform_main_theme));
            spannableString.setSpan(foregroundColorSpan, 0, name1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            view.setText(spannableString);

            view.append(buildLinkedText(context, content, SMALL_SCALE, alignType));
        } else {

            view.setText("回复");

            replyUser += "：";
            SpannableString spannableString2 = new SpannableString(replyUser);
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(context.getResources().getColor(R.color.platform_main_theme));
            spannableString2.setSpan(foregroundColorSpan2, 0, replyUser.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            view.append(spannableString2);

            view.append(buildLinkedText(context, content, SMALL_SCALE, alignType));
        }
    }

    /**
     * Writes name in the theme colour, then title with faces and links at LARGE_SCALE, then title2
     * in the theme colour when it is present. name must be non-null.
     */
    public static void setColoredTitle(Context context, TextView view, String title, String name, String title2, int alignType) {
        SpannableString spannableString = new SpannableString(name);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.platform_main_theme));
        spannableString.setSpan(foregroundColorSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        view.setText(spannableString);

        view.append(toSpannable(context, title, LARGE_SCALE, alignType));

        if (!"".equals(title2) && title2 != null) {
            SpannableString spannableString1 = new SpannableString(title2);
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(context.getResources().getColor(R.color.platform_main_theme));
            spannableString1.setSpan(foregroundColorSpan1, 0, title2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            view.append(spannableString1);
        }

    }

    /**
     * The bounds come from the intrinsic size times scale, truncated: 64×64 at 0.55 gives 35×35.
     * When the key has no face, null is returned and callers leave the key as plain text.
     */
    private static Drawable loadScaledDrawable(Context context, String key, float scale) {
        Drawable drawable = FaceManager.getFaceDrawable(context, key);
        if (drawable != null) {
            int width = (int) (drawable.getIntrinsicWidth() * scale);
            int height = (int) (drawable.getIntrinsicHeight() * scale);
            drawable.setBounds(0, 0, width, height);
        }
        return drawable;
    }

    public static void setTextWithImages(Context context, View view, String content, int alignType) {
        // The literal equals LARGE_SCALE. Only faces are handled, so any <a> markup stays visible.
        setTextWithImagesScaled(context, view, content, alignType, 0.55f);
    }

    public static void setTextWithImagesScaled(Context context, View view, String content, int alignType, float scale) {
        SpannableString spannableString = buildImageSpannable(context, content, scale, alignType);
        setTextToView(view, spannableString);
    }

    public static void setTextWithDefaultImages(Context context, View view, String content, int alignType) {
        SpannableString spannableString = toSpannable(context, content, LARGE_SCALE, alignType);
        setTextToView(view, spannableString);
    }

    /**
     * Link tags are still replaced by their text, but no clickable span is added.
     */
    public static void setTextWithLinks(Context context, View view, String content, int alignType, float scale) {
        SpannableString spannableString = buildSpannable(context, content, scale, alignType, false);
        setTextToView(view, spannableString);
    }

    // 始终按 LARGE_SCALE 缩放，scale 参数不生效
    public static SpannableString toSpannable(Context context, String content, float scale, int alignType) {
        return buildSpannable(context, content, LARGE_SCALE, alignType, true);
    }

    public static SpannableString buildSpannable(Context context, String content, float scale, int alignType, boolean supportLinks) {
        ArrayList<LinkSpan> linkSpanList = new ArrayList<>();

        // Null or empty content yields an empty result instead of failing in the matcher.
        if (TextUtils.isEmpty(content)) {
            content = "";
        }

        Matcher matcher = LINK_PATTERN.matcher(content);

        // 将 <a> 标签替换为其文本，并记录链接位置
        while (matcher.find()) {
            int systemStart = matcher.start();
            int systemEnd = matcher.end();
            String rawLoad = content.substring(systemStart, systemEnd);
            LinkSpan linkSpan = parseLink(rawLoad);

            StringBuilder newLoad = new StringBuilder();
            newLoad.append(content);
            // The extracted link text always ends before the "<" of "</a>", so it holds no "<" and
            // cannot start a new match.
            newLoad.replace(systemStart, systemEnd, linkSpan.getText());
            content = newLoad.toString();

            // The range is in the rewritten text: "hi <a href=\"u\">site</a>!" becomes "hi site!"
            // with range 3 to 7.
            linkSpan.setRange(systemStart, systemStart + linkSpan.getText().length());
            linkSpanList.add(linkSpan);
            // The matcher is rebuilt because content changed. Each search takes the leftmost tag
            // left, so ranges already recorded to its left keep their offsets.
            matcher = LINK_PATTERN.matcher(content);
        }

        SpannableString spannableString = new SpannableString(content);
        // Faces are scanned after the tags are removed, so their offsets match the final text that
        // the spans attach to.
        Matcher imageMatcher = FaceManager.getFacePattern().matcher(content);
        while (imageMatcher.find()) {
            int start = imageMatcher.start();
            int end = imageMatcher.end();
            String key = content.substring(start, end);
            Drawable drawable = loadScaledDrawable(context, key, scale);
            if (drawable != null) {
                // An alignType of -1 selects EmojiSpan; any other value is passed to ImageSpan as
                // its vertical alignment.
                ImageSpan span = alignType == -1
                        ? new EmojiSpan(drawable)
                        : new ImageSpan(drawable, alignType);
                spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Links are attached last, over the recorded ranges. When supportLinks is false, the tag
        // text has already been removed all the same.
        if (supportLinks) {
            for (int i = 0; i < linkSpanList.size(); i++) {
                LinkSpan linkSpan = linkSpanList.get(i);
                spannableString.setSpan(linkSpan, LinkSpan.getStart(linkSpan),
                        LinkSpan.getEnd(linkSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * When "href" appears anywhere in the tag, ignoring case, the URL is the text between the
     * tag's first two double quotes, whichever attribute they belong to; a single-quoted value
     * gives null. The text runs from the first ">" to the next "<".
     */
    private static LinkSpan parseLink(String link) {
        String linkText = null;
        String linkHref = null;

        boolean hrefIndex = link.toLowerCase().contains("href");
        if (hrefIndex) {
            int hrefStart = link.indexOf("\"");
            int hrefEnd = link.indexOf("\"", hrefStart + 1);
            if (hrefEnd > hrefStart) {
                linkHref = link.substring(hrefStart + 1, hrefEnd);
            }
        }

        int textStart = link.indexOf(">");
        int textEnd = link.indexOf("<", textStart);
        if (textEnd > textStart) {
            linkText = link.substring(textStart + 1, textEnd);
        }
        return new LinkSpan(linkText, linkHref);
    }

    public static SpannableString buildLinkedText(Context context, String content, float scale, int alignType) {
        return buildSpannable(context, content, scale, alignType, true);
    }

    /**
     * A clickable span that carries a link's text, its URL and its range in the rewritten text.
     * buildSpannable sets the range before it attaches the span.
     */
    public static class LinkSpan extends ClickableSpan {

        private String text;
        private String url;

        private int start;
        private int end;

        public LinkSpan(String text, String url) {
            this.text = text;
            this.url = url;
        }

        public static int getStart(LinkSpan linkSpan) {
            return linkSpan.start;
        }

        public static int getEnd(LinkSpan linkSpan) {
            return linkSpan.end;
        }

        public void setRange(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public String getText() {
            return text;
        }

        @Override
        public void onClick(View view) {
            try {
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Uri uri = Uri.parse(url);
                if (TextUtils.isEmpty(uri.getScheme())) {
                    url = "http://" + url;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            // The underline is added on top of ClickableSpan's default link styling.
            super.updateDrawState(tp);
            tp.setUnderlineText(true);
        }
    }

    /**
     * Faces only, no link parsing, and EmojiSpan is never used here, whatever alignType is.
     */
    private static SpannableString buildImageSpannable(Context context, String content, float scale, int alignType) {
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        SpannableString spannableString = new SpannableString(content);
        Matcher imageMatcher = FaceManager.getFacePattern().matcher(content);
        while (imageMatcher.find()) {
            int start = imageMatcher.start();
            int end = imageMatcher.end();
            String key = content.substring(start, end);
            Drawable drawable = loadScaledDrawable(context, key, scale);
            if (drawable != null) {
                ImageSpan span = new ImageSpan(drawable, alignType);
                spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * start and count describe the text just inserted into s, as a TextWatcher reports them. Only
     * that region is scanned, so a key split across its edge is not matched. With start 10 and a
     * key at 1 to 4 within the insertion, the span covers 11 to 14. Nothing happens when count is
     * 0 or the region runs past the end of s.
     */
    public static void refreshImageSpans(Context context, Editable s, int start, int count) {
        if (count > 0 && s.length() >= start + count) {
            CharSequence newTextSeq = s.subSequence(start, start + count);
            Matcher imageMatcher = FaceManager.getFacePattern().matcher(newTextSeq);
            while (imageMatcher.find()) {
                int absoluteStart = start + imageMatcher.start();
                int absoluteEnd = start + imageMatcher.end();
                CharSequence faceKey = s.subSequence(absoluteStart, absoluteEnd);
                Drawable drawable = loadScaledDrawable(context, faceKey.toString(), SMALL_SCALE);
                if (drawable != null) {
                    // Typed faces always use bottom alignment and SMALL_SCALE, whatever the
                    // display helpers use.
                    ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                    s.setSpan(span, absoluteStart, absoluteEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * EditText is a TextView, so the first branch covers both. Any other view is left unchanged.
     */
    private static void setTextToView(View view, SpannableString spannableString) {
        if (view instanceof TextView) {
            ((TextView) view).setText(spannableString);
        } else if (view instanceof EditText) {
            ((EditText) view).setText(spannableString);
        }
    }
}
