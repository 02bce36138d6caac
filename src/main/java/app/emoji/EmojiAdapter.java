/*
 * Grid adapter for one page of emoji cells, starting at absolute emoji index startIndex and using
 * FaceManager for the total count and each drawable. A page ends with a delete cell, so a full
 * page shows 27 emojis plus the delete icon in slot 27. Item ids are absolute emoji indexes, and
 * getItem returns null.
 */
package app.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welreno.nimbase.R;

import ui.text.FaceManager;

public class EmojiAdapter extends BaseAdapter {
    private Context context;
    private int startIndex;

    public EmojiAdapter(Context context, int startIndex) {
        this.context = context;
        this.startIndex = startIndex;
    }

    @Override
    public int getCount() {
        // The +1 reserves the delete cell; e.g. 30 emojis from index 27 gives min(4, 28) = 4
        // cells: emojis 27, 28 and 29, then delete.
        return Math.min(FaceManager.getEmojiCount() - startIndex + 1, 28);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return startIndex + position;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a fresh cell is inflated on every call.
        View view = LayoutInflater.from(context).inflate(R.layout.nim_emoji_item, null);
        ImageView imgEmoji = (ImageView) view.findViewById(R.id.imgEmoji);
        int emojiCount = FaceManager.getEmojiCount();
        int emojiPosition = startIndex + position;
        // Slot 27 of a full page, or the slot right after the last emoji on a short page, shows
        // the delete icon.
        if (position == 27 || emojiPosition == emojiCount) {
            imgEmoji.setBackgroundResource(R.drawable.nim_emoji_del);
        } else if (emojiPosition < emojiCount) {
            imgEmoji.setBackgroundDrawable(FaceManager.getEmojiDrawable(context, emojiPosition));
        }
        return view;
    }
}
