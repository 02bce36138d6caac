// Stand-in for the NIM IM SDK's core (com.netease.nimlib): its login link, its local message database, unread
// counting, recent contacts, teams and observer dispatch, all in this process with no network. Each service that
// NIMClient.getService hands out is this one object. The public static receive/revoke calls at the end are the
// stand-in's own: they play the other side of a conversation (the stand-in server or a test uses them).
package com.netease.nimlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.netease.nimlib.session.IMMessageImpl;
import com.netease.nimlib.session.RecentContactImpl;
import com.netease.nimlib.team.TeamImpl;
import com.netease.nimlib.user.UserInfoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NimCore implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve,
        TeamService, TeamServiceObserver, UserService {
    /** The SDK's code for a call that needs a login when nobody is logged in. */
    public static final int CODE_NOT_LOGGED_IN = 1000;
    /** The SDK's code for a refused account or token. */
    public static final int CODE_BAD_LOGIN = 302;
    /** The SDK's code for a team that does not exist. */
    public static final int CODE_NO_TEAM = 803;

    private static final NimCore INSTANCE = new NimCore();
    private static long lastTime;

    /** The messages and conversations of one account. */
    private static final class Store {
        final List<IMMessage> messages = new ArrayList<>();
        final Map<String, RecentContactImpl> recents = new LinkedHashMap<>();
    }

    private Context context;
    private StatusBarNotificationConfig notificationConfig;
    private StatusCode status = StatusCode.UNLOGIN;
    private String account;
    /**
     * Messages and conversations live only in this map, so they are gone when the process ends,
     * whereas the SDK keeps them in a database on the device.
     */
    private final Map<String, Store> stores = new HashMap<>();
    /** Messages received while nobody was logged in; the next login receives them. */
    private final List<IMMessage> offline = new ArrayList<>();
    private final Map<String, UserInfoImpl> users = new HashMap<>();
    private final Map<String, TeamImpl> teams = new HashMap<>();
    private final List<CustomNotification> sentNotifications = new ArrayList<>();
    private MsgAttachmentParser parser;
    private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
    private SessionTypeEnum chattingType = SessionTypeEnum.None;

    private final List<Observer<StatusCode>> onlineObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<CustomNotification>> notificationObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<RevokeMsgNotification>> revokeObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<IMMessage>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<MessageReceipt>>> receiptObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<Team>> teamRemoveObservers = new CopyOnWriteArrayList<>();

    private NimCore() {
    }

    public static NimCore get() {
        return INSTANCE;
    }

    /** A message time in ms, strictly increasing so that messages keep the order they were made in. */
    public static synchronized long now() {
        long t = System.currentTimeMillis();
        lastTime = t > lastTime ? t : lastTime + 1;
        return lastTime;
    }

    /** The logged-in account, or null. */
    public static String account() {
        synchronized (INSTANCE) {
            return INSTANCE.account;
        }
    }

    // ---- NIMClient ----

    /** Keeps the options and, when loginInfo is given, logs in with it as the SDK's auto-login does. */
    public void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        synchronized (this) {
            this.context = context == null ? null : context.getApplicationContext();
            if (options != null && options.statusBarNotificationConfig != null) {
                notificationConfig = options.statusBarNotificationConfig;
            }
        }
        if (loginInfo != null) {
            login(loginInfo);
        }
    }

    public synchronized StatusCode getStatus() {
        return status;
    }

    public synchronized void setNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }

    public synchronized StatusBarNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    @SuppressWarnings("unchecked")
    public <T> T service(Class<T> clazz) {
        return clazz.isInstance(this) ? (T) this : null;
    }

    // ---- TeamService ----

    @Override
    public synchronized Team queryTeamBlock(String teamId) {
        return teams.get(teamId);
    }

    @Override
    public synchronized InvocationFuture<Team> queryTeam(String teamId) {
        // Only teams made by putTeam exist here, whereas the SDK looks teams up on its server.
        Team team = teams.get(teamId);
        return team == null ? DoneFuture.failed(CODE_NO_TEAM) : DoneFuture.success(team);
    }

    @Override
    public synchronized InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        TeamImpl team = teams.get(teamId);
        return team == null ? DoneFuture.failed(CODE_NO_TEAM) : DoneFuture.success(team.members());
    }

    // ---- AuthService ----

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        // Any non-empty account and token is accepted and the status jumps straight to LOGINED,
        // whereas the SDK has its server check the token and can refuse it.
        if (info == null || isEmpty(info.getAccount()) || isEmpty(info.getToken())) {
            return DoneFuture.failed(CODE_BAD_LOGIN);
        }
        List<IMMessage> arrived;
        synchronized (this) {
            account = info.getAccount();
            store(account);
            arrived = new ArrayList<>(offline);
            offline.clear();
        }
        setStatus(StatusCode.LOGINING);
        setStatus(StatusCode.LOGINED);
        for (IMMessage message : arrived) {
            deliver(message);
        }
        return DoneFuture.success(info);
    }

    @Override
    public void logout() {
        synchronized (this) {
            account = null;
            chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
            chattingType = SessionTypeEnum.None;
        }
        setStatus(StatusCode.UNLOGIN);
    }

    private void setStatus(StatusCode code) {
        synchronized (this) {
            status = code;
        }
        dispatch(onlineObservers, code);
    }

    // ---- observers ----

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        toggle(onlineObservers, observer, register);
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        toggle(receiveObservers, observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        toggle(notificationObservers, observer, register);
    }

    @Override
    public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
        toggle(revokeObservers, observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        toggle(statusObservers, observer, register);
    }

    @Override
    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        toggle(receiptObservers, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        toggle(recentObservers, observer, register);
    }

    @Override
    public void observeTeamRemove(Observer<Team> observer, boolean register) {
        toggle(teamRemoveObservers, observer, register);
    }

    private static <T> void toggle(List<Observer<T>> list, Observer<T> observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!list.contains(observer)) {
                list.add(observer);
            }
        } else {
            list.remove(observer);
        }
    }

    /** Observers run on the main thread, as the SDK calls them: at once when already there, else posted. */
    private static <T> void dispatch(List<Observer<T>> list, T event) {
        if (list.isEmpty()) {
            return;
        }
        final List<Observer<T>> targets = new ArrayList<>(list);
        Runnable run = () -> {
            for (Observer<T> observer : targets) {
                observer.onEvent(event);
            }
        };
        Looper main = Looper.getMainLooper();
        if (Looper.myLooper() == main) {
            run.run();
        } else {
            new Handler(main).post(run);
        }
    }

    // ---- MsgService ----

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        RecentContactImpl recent;
        synchronized (this) {
            if (account == null) {
                message.setStatus(MsgStatusEnum.fail);
                recent = null;
            } else {
                if (message instanceof IMMessageImpl && message.getDirect() == MsgDirectionEnum.Out) {
                    ((IMMessageImpl) message).setFromAccount(account);
                }
                // When someone is logged in every send succeeds at once, no peer ever receives the
                // message and an attachment is marked transferred without any upload, whereas the
                // SDK sends through its server and can fail.
                message.setStatus(MsgStatusEnum.success);
                if (message.getAttachment() != null) {
                    message.setAttachStatus(AttachStatusEnum.transferred);
                }
                recent = put(message);
            }
        }
        dispatch(statusObservers, message);
        if (recent == null) {
            return DoneFuture.failed(CODE_NOT_LOGGED_IN);
        }
        dispatch(recentObservers, Collections.singletonList((RecentContact) recent));
        return DoneFuture.success(null);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        RecentContactImpl recent;
        synchronized (this) {
            if (account == null) {
                return DoneFuture.failed(CODE_NOT_LOGGED_IN);
            }
            if (message.getStatus() == MsgStatusEnum.sending) {
                message.setStatus(MsgStatusEnum.success);
            }
            recent = put(message);
        }
        if (notify) {
            dispatch(receiveObservers, Collections.singletonList(message));
        }
        dispatch(recentObservers, Collections.singletonList((RecentContact) recent));
        return DoneFuture.success(null);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time) {
        if (message instanceof IMMessageImpl) {
            ((IMMessageImpl) message).setTime(time);
        }
        return saveMessageToLocal(message, notify);
    }

    /** Stores the message (replacing a stored one with its uuid) and updates its conversation. */
    private RecentContactImpl put(IMMessage message) {
        Store store = store(account);
        boolean replaced = false;
        for (int i = 0; i < store.messages.size(); i++) {
            if (store.messages.get(i).getUuid().equals(message.getUuid())) {
                store.messages.set(i, message);
                replaced = true;
                break;
            }
        }
        if (!replaced) {
            store.messages.add(message);
        }
        RecentContactImpl recent = recent(store, message.getSessionId(), message.getSessionType());
        recent.offer(message);
        return recent;
    }

    @Override
    public void updateIMMessage(IMMessage message) {
        update(message);
    }

    @Override
    public void updateIMMessageStatus(IMMessage message) {
        update(message);
    }

    private synchronized void update(IMMessage message) {
        if (account == null || message == null) {
            return;
        }
        Store store = store(account);
        for (int i = 0; i < store.messages.size(); i++) {
            if (store.messages.get(i).getUuid().equals(message.getUuid())) {
                store.messages.set(i, message);
                RecentContactImpl recent = store.recents.get(key(message.getSessionId(), message.getSessionType()));
                if (recent != null && recent.getLast() != null && recent.getLast().getUuid().equals(message.getUuid())) {
                    recent.setLast(message);
                }
                return;
            }
        }
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType, long offset, int limit) {
        List<IMMessage> session = session(account, sessionType);
        int end = (int) Math.max(0, session.size() - Math.max(0, offset));
        int start = Math.max(0, end - Math.max(0, limit));
        return DoneFuture.success(new ArrayList<>(session.subList(start, end)));
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type, IMMessage anchor, int limit) {
        List<IMMessage> result = new ArrayList<>();
        if (anchor == null) {
            return DoneFuture.success(result);
        }
        List<IMMessage> session = session(anchor.getSessionId(), anchor.getSessionType());
        for (int i = session.size() - 1; i >= 0 && result.size() < limit; i--) {
            IMMessage message = session.get(i);
            if (message.getTime() < anchor.getTime() && message.getMsgType() == type
                    && !message.getUuid().equals(anchor.getUuid())) {
                result.add(message);
            }
        }
        return DoneFuture.success(result);
    }

    /** The session's stored messages in time order. */
    private synchronized List<IMMessage> session(String sessionId, SessionTypeEnum sessionType) {
        List<IMMessage> result = new ArrayList<>();
        if (account == null) {
            return result;
        }
        for (IMMessage message : store(account).messages) {
            if (equal(message.getSessionId(), sessionId) && message.getSessionType() == sessionType) {
                result.add(message);
            }
        }
        Collections.sort(result, (a, b) -> Long.compare(a.getTime(), b.getTime()));
        return result;
    }

    @Override
    public synchronized void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        if (this.account == null) {
            return;
        }
        Iterator<IMMessage> it = store(this.account).messages.iterator();
        while (it.hasNext()) {
            IMMessage message = it.next();
            if (equal(message.getSessionId(), account) && message.getSessionType() == sessionType) {
                it.remove();
            }
        }
    }

    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        RecentContactImpl recent;
        synchronized (this) {
            if (this.account == null) {
                return;
            }
            recent = store(this.account).recents.get(key(account, sessionType));
            if (recent == null || recent.getUnreadCount() == 0) {
                return;
            }
            recent.setUnreadCount(0);
        }
        dispatch(recentObservers, Collections.singletonList((RecentContact) recent));
    }

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        synchronized (this) {
            chattingAccount = account == null ? MSG_CHATTING_ACCOUNT_NONE : account;
            chattingType = sessionType;
        }
        if (!MSG_CHATTING_ACCOUNT_ALL.equals(account) && !isEmpty(account)) {
            clearUnreadCount(account, sessionType);
        }
    }

    @Override
    public synchronized int getTotalUnreadCount() {
        if (account == null) {
            return 0;
        }
        int total = 0;
        for (RecentContactImpl recent : store(account).recents.values()) {
            total += recent.getUnreadCount();
        }
        return total;
    }

    @Override
    public synchronized void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    @Override
    public synchronized InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        if (account == null) {
            return DoneFuture.failed(CODE_NOT_LOGGED_IN);
        }
        notification.setFromAccount(account);
        notification.setTime(now());
        // The notification is only kept for sentNotifications() and nobody receives it, whereas
        // the SDK delivers it to the session's peer.
        sentNotifications.add(notification);
        return DoneFuture.success(null);
    }

    @Override
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> result = new ArrayList<>();
        if (account != null) {
            for (RecentContactImpl recent : store(account).recents.values()) {
                if (recent.getLast() != null) {
                    result.add(recent);
                }
            }
        }
        Collections.sort(result, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return DoneFuture.success(result);
    }

    // ---- UserService ----

    @Override
    public synchronized UserInfo getUserInfo(String account) {
        return users.get(account);
    }

    @Override
    public synchronized InvocationFuture<List<UserInfo>> fetchUserInfo(List<String> accounts) {
        List<UserInfo> result = new ArrayList<>();
        if (accounts != null) {
            // Only accounts set through putUserInfo or updateUserInfo are found and the rest are
            // left out, whereas the SDK fetches unknown profiles from its server.
            for (String a : accounts) {
                UserInfo info = users.get(a);
                if (info != null) {
                    result.add(info);
                }
            }
        }
        return DoneFuture.success(result);
    }

    @Override
    public synchronized InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        if (account == null) {
            return DoneFuture.failed(CODE_NOT_LOGGED_IN);
        }
        UserInfoImpl info = user(account);
        for (Map.Entry<UserInfoFieldEnum, Object> field : fields.entrySet()) {
            String value = field.getValue() == null ? null : field.getValue().toString();
            // Only Name and AVATAR are kept and every other field is ignored, whereas the SDK
            // saves each field it is given.
            if (field.getKey() == UserInfoFieldEnum.Name) {
                info.setName(value);
            } else if (field.getKey() == UserInfoFieldEnum.AVATAR) {
                info.setAvatar(value);
            }
        }
        return DoneFuture.success(null);
    }

    private UserInfoImpl user(String account) {
        UserInfoImpl info = users.get(account);
        if (info == null) {
            info = new UserInfoImpl(account);
            users.put(account, info);
        }
        return info;
    }

    // ---- store helpers ----

    private Store store(String account) {
        Store store = stores.get(account);
        if (store == null) {
            store = new Store();
            stores.put(account, store);
        }
        return store;
    }

    private static RecentContactImpl recent(Store store, String contactId, SessionTypeEnum sessionType) {
        String key = key(contactId, sessionType);
        RecentContactImpl recent = store.recents.get(key);
        if (recent == null) {
            recent = new RecentContactImpl(contactId, sessionType);
            store.recents.put(key, recent);
        }
        return recent;
    }

    private static String key(String contactId, SessionTypeEnum sessionType) {
        return sessionType + "/" + contactId;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Stores a received message, counts it as unread unless its session is open, and tells the observers. */
    private void deliver(IMMessage message) {
        RecentContactImpl recent;
        synchronized (this) {
            if (account == null) {
                offline.add(message);
                return;
            }
            recent = put(message);
            boolean open = MSG_CHATTING_ACCOUNT_ALL.equals(chattingAccount)
                    || (equal(chattingAccount, message.getSessionId()) && chattingType == message.getSessionType());
            boolean counts = message.getConfig() == null || message.getConfig().enableUnreadCount;
            // No status-bar notification is ever shown here, whatever notificationConfig holds,
            // whereas the SDK can show one for a message that arrives outside the open session.
            if (!open && counts) {
                recent.setUnreadCount(recent.getUnreadCount() + 1);
            }
        }
        dispatch(receiveObservers, Collections.singletonList(message));
        dispatch(recentObservers, Collections.singletonList((RecentContact) recent));
    }

    // ---- the stand-in's own calls: the other side of a conversation ----

    /** fromAccount sends the logged-in account a text message. */
    public static IMMessage receiveText(String fromAccount, String text) {
        IMMessageImpl message = IMMessageImpl.incoming(fromAccount, MsgTypeEnum.text);
        message.setContent(text);
        INSTANCE.deliver(message);
        return message;
    }

    /**
     * fromAccount sends the logged-in account a custom message: its attachment is the registered parser's
     * reading of attachJson (null when no parser is registered); content is its fallback text.
     */
    public static IMMessage receiveCustom(String fromAccount, String attachJson, String content) {
        IMMessageImpl message = IMMessageImpl.incoming(fromAccount, MsgTypeEnum.custom);
        MsgAttachmentParser p;
        synchronized (INSTANCE) {
            p = INSTANCE.parser;
        }
        message.setAttachment(p == null ? null : p.parse(attachJson));
        message.setAttachStatus(AttachStatusEnum.transferred);
        message.setContent(content);
        INSTANCE.deliver(message);
        return message;
    }

    /** fromAccount sends the logged-in account a custom notification (a command, not stored as a message). */
    public static CustomNotification receiveCustomNotification(String fromAccount, String content) {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(fromAccount);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setFromAccount(fromAccount);
        notification.setContent(content);
        notification.setTime(now());
        dispatch(INSTANCE.notificationObservers, notification);
        return notification;
    }

    /** The sender takes back a message: it leaves the history and the revoke observers are told. */
    public static void revoke(IMMessage message, String revokeAccount) {
        synchronized (INSTANCE) {
            if (INSTANCE.account == null) {
                return;
            }
            Store store = INSTANCE.store(INSTANCE.account);
            Iterator<IMMessage> it = store.messages.iterator();
            while (it.hasNext()) {
                if (it.next().getUuid().equals(message.getUuid())) {
                    it.remove();
                }
            }
        }
        dispatch(INSTANCE.revokeObservers, new RevokeMsgNotification(message, revokeAccount));
    }

    /** The peer of a P2P session has read the logged-in account's messages in it. */
    public static void receiveReceipt(String sessionId) {
        dispatch(INSTANCE.receiptObservers, Collections.singletonList(new MessageReceipt(sessionId, now())));
    }

    /** Sets the stored profile of an account, as the SDK's profile sync would. */
    public static void putUserInfo(String account, String name, String avatar) {
        synchronized (INSTANCE) {
            UserInfoImpl info = INSTANCE.user(account);
            info.setName(name);
            info.setAvatar(avatar);
        }
    }

    /** The server holds a team of these member accounts (a team of that id is replaced). */
    public static Team putTeam(String id, String name, TeamTypeEnum type, String... accounts) {
        TeamImpl team = new TeamImpl(id, name, type, Arrays.asList(accounts));
        synchronized (INSTANCE) {
            INSTANCE.teams.put(id, team);
        }
        return team;
    }

    /** The custom notifications the app has sent, oldest first. */
    public static List<CustomNotification> sentNotifications() {
        synchronized (INSTANCE) {
            return new ArrayList<>(INSTANCE.sentNotifications);
        }
    }
}
