/*
 * Shows whether the system lets this app post notifications and, only while it does, lets the user
 * switch message sound and vibration on or off. On each resume, refreshState checks the
 * notification op through reflection on AppOpsManager. It then either copies the stored voice and
 * shake flags onto the toggles, or turns the toggles off and locks them. A toggle change writes
 * its flag to the local store and passes it to the IM service. Tapping the status text opens the
 * system app details page, where the permission can be changed, and coming back runs onResume
 * again.
 */
package com.welreno.user.mine;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.link.ServiceLocator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obtenia.ydlcommon.base.BaseActivity;
import com.welreno.im.api.service.IImService;
import com.welreno.user.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

import app.config5.StatusBarConfig;

import datasource.AppEnvironment;

@Route(path = "/user/notifysetting")
public class NotificationsSettingActivity extends BaseActivity {
  public TextView statusText;
  public ToggleButton voiceToggle;
  public ToggleButton shakeToggle;

  @NotNull
  @Override public StatusBarConfig getStatusViewOptions() {
    return new StatusBarConfig(true, true);
  }

  @Override public int layoutResId() {
    return R.layout.user_mine_activity_notifications_setting;
  }

  @Override public void initDataAndEvent() {
    statusText = (TextView) findViewById(R.id.tv_isopen);
    voiceToggle = (ToggleButton) findViewById(R.id.tb_voice);
    shakeToggle = (ToggleButton) findViewById(R.id.tb_shake);
    init();
  }

  @Override public void onResume() {
    super.onResume();
    refreshState();
  }

  private void refreshState() {
    // This is false also when the reflective lookup fails, so the screen then shows the locked,
    // off state.
    boolean enabled = isNotificationEnabled(this);
    if (enabled) {
      statusText.setText("已开启");
      // Clickability is restored here because an earlier resume with notifications off may have
      // locked both toggles.
      voiceToggle.setClickable(true);
      shakeToggle.setClickable(true);
      // When notifications have just been allowed again, moving a toggle from off to a stored true
      // fires its listener, which writes the same value back and resends it to the IM service.
      if(AppEnvironment.INSTANCE.getLocal().isVoice()){
        voiceToggle.setChecked(true);
      }else{
        voiceToggle.setChecked(false);
      }
      if(AppEnvironment.INSTANCE.getLocal().isShake()){
        shakeToggle.setChecked(true);
      }else{
        shakeToggle.setChecked(false);
      }
    } else {
      statusText.setText("未开启");
      // After init these also reach the listeners, which store nothing while notifications are off.
      voiceToggle.setChecked(false);
      voiceToggle.setClickable(false);
      shakeToggle.setChecked(false);
      shakeToggle.setClickable(false);
    }
  }

  public void init() {
    // State is applied before the listeners are attached, so this first pass stores nothing and
    // calls nothing on the IM service.
    refreshState();
    voiceToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton button, boolean voice) {
        // The locked toggles are turned off only for show; the stored values stay.
        if (!isNotificationEnabled(NotificationsSettingActivity.this)) return;
        // The flag is stored before the IM call, so it persists even when that call throws and the
        // exception is dropped.
        AppEnvironment.INSTANCE.getLocal().putVoice(voice);
        try {
          ServiceLocator.INSTANCE.getService(IImService.class).imInSetRing(voice);
        }catch (Exception err){}

      }
    });
    shakeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton button, boolean shake) {
        // This is the same guard as the voice listener, so the forced-off state never overwrites
        // the stored shake flag.
        if (!isNotificationEnabled(NotificationsSettingActivity.this)) return;
        AppEnvironment.INSTANCE.getLocal().putShake(shake);
        try {
          ServiceLocator.INSTANCE.getService(IImService.class).imInSetVibrate(shake);
        }catch (Exception err){}
      }
    });
    statusText.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        openAppSettings(NotificationsSettingActivity.this,NotificationsSettingActivity.this);
      }
    });
  }

  /**
   * Forwards to the given activity's openAppDetails and passes the context on to it.
   */
  public static void openAppSettings(NotificationsSettingActivity notificationsSettingActivity,Context context) {
    notificationsSettingActivity.openAppDetails(context);
  }

  private void openAppDetails(Context context) {
    Intent intent = new Intent();
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
      // The package URI names this app, so the settings screen opens this app's own details page.
      intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
      intent.setData(Uri.fromParts("package", getPackageName(), null));
    } else if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
      intent.setAction(Intent.ACTION_VIEW);
      // This branch targets the settings app's component by name and passes the package name as an
      // extra.
      intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
      intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
    }
    startActivity(intent);
  }

  /**
   * Both names are resolved at runtime by reflection instead of being referenced directly.
   */
  private static final String CHECK_OP_NO_THROW_NAME = "checkOpNoThrow";
  private static final String OP_POST_NOTIFICATION_NAME = "OP_POST_NOTIFICATION";

  // Queries AppOpsManager via reflection whether posting notifications is allowed
  @TargetApi(Build.VERSION_CODES.KITKAT)
  private boolean isNotificationEnabled(Context context) {
    AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
    ApplicationInfo appInfo = context.getApplicationInfo();
    String pkg = context.getApplicationContext().getPackageName();
    int uid = appInfo.uid;
    Class appOpsClass = null;
    try {
      appOpsClass = Class.forName(AppOpsManager.class.getName());
      Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW_NAME, Integer.TYPE,
          Integer.TYPE, String.class);
      Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION_NAME);
      // The field is static, so the object passed to get is ignored; the int read here is the op
      // code given to checkOpNoThrow.
      int value = (int) opPostNotificationValue.get(Integer.class);
      // Only MODE_ALLOWED counts as enabled; any other mode returned for this uid and package
      // counts as off.
      return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    // Any reflection failure is logged and treated as notifications being off.
    return false;
  }
}
