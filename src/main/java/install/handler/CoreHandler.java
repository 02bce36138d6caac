/*
 * Dispatches SDK messages by their what code to background tasks for init, reporting, install
 * queries, wake-up queries and reports, APK copying and shutdown. Work goes to workExecutor, while
 * CallbackTask results are handed to coreExecutor. Both pools share a fixed shape of three threads
 * and a ten-slot queue. The private config lookup, JSON parsing, URL building and stats and data
 * stores are exposed through static methods that take the handler as an argument.
 */
package install.handler;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.adid.InstallDataStore;
import app.openinstall.LogTag;

import com.fm.openinstall.Configuration;
import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.listener.AppWakeUpListener;
import com.fm.openinstall.listener.GetUpdateApkListener;
import com.fm.openinstall.model.AppData;

import reporting.ApiHost;
import reporting.ReportCallback;
import reporting.StatsCallback;
import reporting.StatsCollector;

import config.ConfigInfo;

import wakeup.WakeUpCallback;

import tasks.CallbackTask;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CoreHandler extends HandlerBase {
	private final LogTag logger = LogTag.of("CoreHandler");
	
	private InstallDataStore dataStore = null;
	/**
	 * Both stores are created once in the constructor and then handed out through getStats and
	 * getDataStore.
	 */
	private StatsCollector stats = null;

	public CoreHandler(Context   context, Looper looper,
			ReportCallback reportCallback, 
			StatsCallback statsCallback, WakeUpCallback wakeUpCallback,
			Configuration configuration) {
		super(context, looper, reportCallback, statsCallback, wakeUpCallback, configuration);
		stats = new StatsCollector();
		dataStore = new InstallDataStore();
	}

	@Override
	public void handleMessage(Message msg) {
		// Codes map to: 1 init, 11 report, 3 install query, 12 wake-up report, 2 wake-up query, 31
		// APK copy, 0 shutdown; any other code is ignored. Each payload code casts msg.obj to
		// ListenerPayload, so it must carry one.
		if (msg.what == 1) {
			startInitTask();
		} else if (msg.what == 11) {
			startReportTask();
		} else if (msg.what == 3) {
			ListenerPayload payload = (ListenerPayload) msg.obj;
			AppInstallListener listener = (AppInstallListener) payload.getListener();
			long  timeout = validTimeout(payload.getTimeout());
			queryInstall(timeout, listener);
		} else if (msg.what == 12) {
			ListenerPayload payload = (ListenerPayload) msg.obj;
			Uri uri = (Uri) payload.getUri();
			reportWakeUp(uri);
        } else if (msg.what == 2) {
			ListenerPayload payload = (ListenerPayload) msg.obj;
			AppWakeUpListener listener = (AppWakeUpListener) payload.getListener();
			Uri uri = (Uri) payload.getUri();
			queryWakeUp(uri, listener);
        } else if (msg.what == 31) {
			ListenerPayload payload = (ListenerPayload) msg.obj;
			GetUpdateApkListener listener = (GetUpdateApkListener) payload.getListener();
			copyApkForUpdate(listener);
        } else if (msg.what == 0) {
			shutdown();
		}
	}

	@Override
	public void shutdown() {
		super.shutdown();
	}

	@Override
	public ThreadPoolExecutor createWorkExecutor() {
		// Three threads and a queue of ten allow 13 tasks in flight; a 14th is handed to
		// WorkRejectHandler, which drops it.
		ThreadPoolExecutor executor = new ThreadPoolExecutor(
				3, 
				3, 
				60L, 
				TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(10),
				new WorkThreadFactory(this),
				new WorkRejectHandler(this));
		// Lets even core threads exit after 60 seconds idle, so an unused pool holds no threads.
		executor.allowCoreThreadTimeOut(true);
		return executor;
	}

	@Override
	public ThreadPoolExecutor createCoreExecutor() {
		ThreadPoolExecutor executor = new ThreadPoolExecutor(
				3, 3,
				60L, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(10),
				new CoreThreadFactory(this),
				new CoreRejectHandler(this));
		executor.allowCoreThreadTimeOut(true);
		return executor;
	}

	private AppData parseAppData(String json)  throws JSONException {
		// Null or empty input gives null instead of throwing.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		AppData appData = new AppData();
		JSONObject object = new JSONObject(json);
		if (object.has("c")) {
			appData.setChannel(object.optString("c"));
		}
		// Checking isNull as well keeps a JSON null from being stored as the text "null".
		if (object.has("d") && !object.isNull("d")) {
			appData.setData(object.optString("d"));
		}
		return appData;
	}

	public static AppData decodeAppData(CoreHandler self, String appData) throws JSONException {
		return self.parseAppData(appData);
	}

	private ConfigInfo resolveConfig(ConfigInfo config) {
		// A stored config always wins; the argument is saved and returned only when none is
		// stored, so later calls ignore their argument.
		ConfigInfo value = ConfigStore.load();
		if (value != null) {
			return value;
		} else {
			ConfigStore.save(config);
			return config;
		}
	}

	public static ConfigInfo resolveConfigFor(CoreHandler self, ConfigInfo config) {
		return self.resolveConfig(config);
	}

	public static StatsCollector getStats(CoreHandler self) {
		return self.stats;
	}

	/**
	 * These static methods give other classes access to private members.
	 */
	public static String buildApiUrlFor(CoreHandler self, boolean backup, String command) {
		return self.buildApiUrl(backup, command);
	}

	public static InstallDataStore getDataStore(CoreHandler self) {
		return self.dataStore;
	}

	private void startInitTask() {
		InitTask task = new InitTask(this);
		workExecutor.execute(task);
	}

	private void startReportTask() {
		ReportTask task = new ReportTask(this);
		workExecutor.execute(task);
	}

	private String buildApiUrl(boolean backup, String command) {
		String host = backup ? ApiHost.backupHost() : ApiHost.defaultHost();
		return  String.format("https://%s/api/v2/android/%s/%s", host, appKey, command);
	}

	private long validTimeout(long timeout) {
		// Zero or negative falls back to 10, e.g. -5 gives 10 and 30 stays 30.
		return timeout <= 0 ? 10L : timeout;
	}

	private void queryInstall(long timeout, AppInstallListener listener) {
        InstallTimeoutCallback    failureCallback        = new InstallTimeoutCallback(this, timeout);
        InstallResultCallback     completionCallback     = new InstallResultCallback(this, listener);
        // The task runs on workExecutor but receives coreExecutor for its callbacks.
        CallbackTask              callback               = new CallbackTask(coreExecutor, failureCallback, completionCallback);
		callback.setTimeout(timeout);
        workExecutor.execute(callback);
	}

	private void queryWakeUp(Uri uri, AppWakeUpListener listener) {
		WakeUpQueryCallback       failureCallback        = new WakeUpQueryCallback(this, uri);
        WakeUpResultCallback      completionCallback     = new WakeUpResultCallback(this, listener, uri);
        CallbackTask              callback               = new CallbackTask(coreExecutor, failureCallback, completionCallback);
        workExecutor.execute(callback);
	}

	private void reportWakeUp(Uri uri) {
		WakeUpReportTask task = new WakeUpReportTask(this, uri);
		workExecutor.execute(task);
	}

	private void copyApkForUpdate(GetUpdateApkListener listener) {
	    // The source is the installed APK; the target is the app's files directory plus the
	    // package name, e.g. files/com.example.apk.
	    String sourcePath = AppContext.getApplicationInfo().sourceDir;
	    String targetPath = AppContext.getFilesDir()
                + File.separator + AppContext.getPackageName() + ".apk";
	    ApkCopyTask task = new ApkCopyTask(this, sourcePath, targetPath, listener);
		workExecutor.execute(task);
	}

	public void runOnDecorView(Activity activity) {
		// Posting to the decor view runs the task on the main thread through the view's queue.
		activity.getWindow().getDecorView().post(new DecorViewTask(this));
	}
}
