/*
 * Handles the steps after a login and a follow-up sync of the push registration id. onLogin stores
 * the user, announces the login on the EventBus and tags analytics with the uid. syncChannelId,
 * once a user is logged in, sends the push id to the server and starts a log upload when the reply
 * asks for one.
 */
package app.user2;

import android.annotation.SuppressLint;
import android.util.Log;

import com.google.gson.internal.LinkedTreeMap;
import com.welreno.user.http.request.ChannelIdParam;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.log.LogFileManager;
import app.user.api.UserRepository;
import app.user3.UserResponse;
import app.net.common.HttpErrorConsumer;
import app.util.EventTracker;
import app.util.PushRegistry;
import event.LoginEvent;

import org.jetbrains.annotations.NotNull;

public class LoginHelper {
    //是否登录过
    public static boolean isLogined = false;

    /*
     * 登陆成功
     * @param response 用户信息
     * */
    public static void onLogin(UserResponse response) {

        // The user is saved before the event is posted, so subscribers reacting to LoginEvent can
        // already read the stored user.
        UserInfoStore.INSTANCE.saveUserInfo(response);
        EventBus.getDefault().post(new LoginEvent("login", response.getUid()));
        EventTracker.setUserId(String.valueOf(response.getUid()));
    }

    @SuppressLint("CheckResult")
    public static void syncChannelId() {
        String channelId = PushRegistry.INSTANCE.getRegistrationId();
        // Does nothing when no user is logged in or the push registry has no id yet.
        if (UserInfoStore.INSTANCE.isLogin() && channelId != null) {
            UserRepository userRepo = UserRepository.Companion.getInstance();
            // The request runs on the io scheduler, and its reply is handled on the Android main
            // thread.
            userRepo.getChannelInfo(new ChannelIdParam(channelId)).
                    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(response -> {
                        if (response.data != null) {
                            // The untyped data field holds Gson's map for a JSON object; only the
                            // value "1" under upload_log triggers uploadLogs(false).
                            LinkedTreeMap<String, String> data = (LinkedTreeMap<String, String>) response.data;
                            String uploadLog = data.get("upload_log");
                            if (uploadLog.equals("1")) {
                                LogFileManager.Companion.getInstance().uploadLogs(false);
                            }
                            Log.d("TAG", "setChannelId: ");
                        }
                    }, new HttpErrorConsumer() {
                        // Request failures are passed here and ignored.
                        @Override
                        public void accept(@NotNull String s) {
                        }
                    });

        }
    }
}
