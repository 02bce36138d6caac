/*
 * Holds one popup menu entry: an id, an optional icon resource, a title, and optionally a
 * subtitle, a session type and a context. The constructors chain, so the shorter forms leave the
 * icon at 0, which PopupMenuAdapter draws as no icon. The longest form adds the session fields on
 * top of id and title.
 */
package app.popupmenu;

import android.content.Context;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 弹出列表项<br>
 */
public class PopupMenuItem {
    private int id;
    /**
     * 0 means no icon; the row's icon view is then hidden.
     */
    private int iconResId;
    private String title;
    private String subtitle;
    private SessionTypeEnum sessionType;
    private Context context;

    public PopupMenuItem(int id, int iconResId, String title) {
        this.id = id;
        this.iconResId = iconResId;
        this.title = title;
    }

    public PopupMenuItem(int id, String title) {
        this(id, 0, title);
    }

    /**
     * Delegates to the two-argument form, so items built here always start with icon 0.
     */
    public PopupMenuItem(Context context, int id, String subtitle, SessionTypeEnum sessionType, String title) {
        this(id, title);
        this.context = context;
        this.subtitle = subtitle;
        this.sessionType = sessionType;
    }

    public Context getContext() {
        return context;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSessionType(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
