/*
 * Every public lookup first calls ensureLoaded, which fills the ordered tag list and the
 * tag-to-file map at most once, under a lock. Lookups by tag and by position then read those two
 * tables. Each hit decodes its picture from the assets again, and no picture is kept in memory.
 */
package ui.text

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Xml
import com.obtenia.ydlcommon.base.BaseApp
import org.xmlpull.v1.XmlPullParser
import java.util.regex.Pattern

/**
 * The emoji table: each face is a text tag such as "[微笑]" and a picture. The table is read once from
 * the app's assets, emoji/emoji.xml, entries `<Emoticon Tag="[微笑]" File="emoji_01.png"/>` with the
 * pictures beside it in emoji/; without that file the table is empty and tags stay plain text.
 */
object FaceManager {

    private const val EMOJI_DIR = "emoji/"
    private const val EMOJI_XML = EMOJI_DIR + "emoji.xml"

    /**
     * A tag: up to ten characters between square brackets.
     */
    private val facePattern: Pattern = Pattern.compile("\\[[^\\[\\]]{1,10}\\]")

    private val tags = ArrayList<String>()
    private val files = HashMap<String, String>()
    private var loaded = false

    @JvmStatic
    fun getFacePattern(): Pattern = facePattern

    /**
     * The picture for a tag, or null when the table has no such tag.
     */
    @JvmStatic
    fun getFaceDrawable(context: Context, key: String?): Drawable? {
        ensureLoaded(context)
        // A null key, or a tag not in the table, returns null without touching the assets.
        val file = files[key ?: return null] ?: return null
        return loadDrawable(context, file)
    }

    @JvmStatic
    fun getEmojiCount(): Int {
        ensureLoaded(BaseApp.instance)
        return tags.size
    }

    /**
     * The picture of the index-th face, in table order.
     */
    @JvmStatic
    fun getEmojiDrawable(context: Context, index: Int): Drawable? {
        ensureLoaded(context)
        val tag = tags.getOrNull(index) ?: return null
        return loadDrawable(context, files[tag] ?: return null)
    }

    @Synchronized
    private fun ensureLoaded(context: Context) {
        if (loaded) return
        // The flag is set before reading, so a missing or broken file is tried only once. The
        // table then stays empty, or keeps whatever was parsed before the error, for the rest of
        // the process.
        loaded = true
        try {
            context.applicationContext.assets.open(EMOJI_XML).use { input ->
                val parser = Xml.newPullParser()
                parser.setInput(input, "UTF-8")
                var event = parser.eventType
                while (event != XmlPullParser.END_DOCUMENT) {
                    if (event == XmlPullParser.START_TAG && parser.name == "Emoticon") {
                        val tag = parser.getAttributeValue(null, "Tag")
                        val file = parser.getAttributeValue(null, "File")
                        // Entries missing either attribute are skipped, and for a repeated tag the
                        // first entry wins, so tags and files always hold the same set of tags.
                        if (tag != null && file != null && !files.containsKey(tag)) {
                            tags.add(tag)
                            files[tag] = file
                        }
                    }
                    event = parser.next()
                }
            }
        } catch (e: Exception) {
            // No table in the assets: no faces.
        }
    }

    private fun loadDrawable(context: Context, file: String): Drawable? {
        return try {
            context.applicationContext.assets.open(EMOJI_DIR + file).use { input ->
                val bitmap = BitmapFactory.decodeStream(input) ?: return null
                BitmapDrawable(context.resources, bitmap).also {
                    // Bounds are set to the bitmap's pixel size, so the drawable already has a
                    // size when it is drawn.
                    it.setBounds(0, 0, bitmap.width, bitmap.height)
                }
            }
        } catch (e: Exception) {
            null
        }
    }
}
