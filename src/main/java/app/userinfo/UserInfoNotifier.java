/*
 * Passes account-change notices to registered observers on the main thread. Registration and
 * notification share the instance lock. The posted task copies the observer list under that lock
 * and calls the observers outside it, so an observer can register or unregister during a callback
 * without disturbing the loop.
 */
package app.userinfo;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息变更通知<br>
 */
public class UserInfoNotifier {

    private List<AccountListObserver> observers = new ArrayList<>();
    private Handler uiHandler;

    public UserInfoNotifier(Context context) {
        uiHandler = new Handler(context.getMainLooper());
    }

    /**
     * Returns at once; delivery happens later on the main looper, even when this is called from
     * the main thread.
     */
    public synchronized void notifyUserInfoChanged(final List<String> accounts) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                List<AccountListObserver> snapshot;
                synchronized (UserInfoNotifier.this) {
                    snapshot = new ArrayList<>(observers);
                }
                for (AccountListObserver observer : snapshot) {
                    observer.onUserInfoChanged(accounts);
                }
            }
        });
    }

    /**
     * Null is ignored; registering the same observer twice adds it twice, and each unregister call
     * removes one entry.
     */
    public synchronized void registerObserver(AccountListObserver observer, boolean register) {
        if (observer == null) {
            return;
        }

        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }
}
