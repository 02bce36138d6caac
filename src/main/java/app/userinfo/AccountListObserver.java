package app.userinfo;

import java.util.List;

/**
 * 用户信息变化通知<br>
 */
public interface AccountListObserver {
    //用户信息发生变化通知
    void onUserInfoChanged(List<String> accounts);

}
