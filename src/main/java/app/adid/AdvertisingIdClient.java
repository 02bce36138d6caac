/*
 * Reads the advertising ID from Google Play services on a worker thread by binding to its
 * identifier service, waiting for the binder and sending two hand-built Binder transactions.
 * getAdvertisingIdInfo binds with a fresh AdvertisingServiceConnection, then blocks in takeBinder
 * until onServiceConnected passes the IBinder through a one-slot queue. The binder is wrapped in
 * AdvertisingIdServiceProxy, and its getId and isAdTrackingLimited replies become an
 * AdvertisingIdInfo. The service is unbound whether the transactions succeed or throw, and any
 * failure ends in null.
 */
package app.adid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.LinkedBlockingQueue;

import app.openinstall.LogTag;
import app.openinstall.OpenInstallLog;

public class AdvertisingIdClient {
    private static final LogTag LOG = LogTag.of("AdvertisingIdClient");

    public static AdvertisingIdInfo getAdvertisingIdInfo(Context context) {
        // ServiceConnection callbacks are delivered on the main thread, so blocking here in
        // takeBinder would wait for a callback that could never run; the method returns null
        // instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (OpenInstallLog.debugEnabled) {
                OpenInstallLog.logInfo("AdvertisingIdClient 不能在主线程调用");
            }
            return null;
        }
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdvertisingServiceConnection connection = new AdvertisingServiceConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        // When bindService returns false, nothing was bound, so the code skips unbinding and goes
        // straight to the failure log and null.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                // takeBinder has no timeout and waits until onServiceConnected has put the binder
                // in the queue.
                AdvertisingIdServiceProxy proxy = new AdvertisingIdServiceProxy(connection.takeBinder());
                return new AdvertisingIdInfo(proxy.getId(), proxy.isAdTrackingLimited(true));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after the return value is built as well as after an exception, so the
                // binding never outlives this call.
                context.unbindService(connection);
            }
        }
        if (OpenInstallLog.debugEnabled) {
            OpenInstallLog.logInfo("Google Play connection failed");
        }
        return null;
    }

    public static final class AdvertisingIdInfo {
        private final String id;
        private final boolean limitAdTracking;

        public AdvertisingIdInfo(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        /**
         * 获取广告id
         *
         * @return 广告id
         */
        public String getId() {
            // When ad tracking is limited the stored ID is withheld and the empty string is
            // returned, so callers see the ID only when the flag is false.
            return limitAdTracking ? "" : id;
        }
    }

    public static final class AdvertisingServiceConnection implements ServiceConnection {
        /**
         * Makes the connection single-use: a second takeBinder call throws IllegalStateException
         * instead of waiting on an empty queue.
         */
        public boolean used = false;
        /**
         * Capacity one: it carries the single binder from the main-thread callback to the waiting
         * worker thread.
         */
        private final LinkedBlockingQueue binderQueue = new LinkedBlockingQueue(1);

        private AdvertisingServiceConnection() {
        }

        public IBinder takeBinder() throws InterruptedException {
            if (used) {
                throw new IllegalStateException();
            }
            used = true;
            return (IBinder) binderQueue.take();
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                this.binderQueue.put(iBinder);
            } catch (InterruptedException e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    }

    public static final class AdvertisingIdServiceProxy implements IInterface {
        private IBinder binder;

        public AdvertisingIdServiceProxy(IBinder iBinder) {
            this.binder = iBinder;
        }

        /**
         * Writes only the interface token, sends transaction 1, rethrows any remote-side exception
         * through readException, then reads the reply string; both Parcels are recycled in
         * finally, even on failure.
         */
        public String getId() throws RemoteException {
            Parcel parcel = Parcel.obtain();
            Parcel parcel2 = Parcel.obtain();

            String result;
            try {
                parcel.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.binder.transact(1, parcel, parcel2, 0);
                parcel2.readException();
                result = parcel2.readString();
            } finally {
                parcel2.recycle();
                parcel.recycle();
            }

            return result;
        }

        @Override
        public IBinder asBinder() {
            return this.binder;
        }

        /**
         * Writes the interface token and the argument as 1 or 0, sends transaction 2, and reports
         * true for any nonzero reply int, so a reply of 0 means not limited.
         */
        public boolean isAdTrackingLimited(boolean p) throws RemoteException {
            Parcel parcel = Parcel.obtain();
            Parcel parcel2 = Parcel.obtain();

            boolean limitAdTracking;
            try {
                parcel.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                parcel.writeInt(p ? 1 : 0);
                limitAdTracking = false;
                this.binder.transact(2, parcel, parcel2, 0);
                parcel2.readException();
                if (parcel2.readInt() != 0) {
                    limitAdTracking = true;
                }
            } finally {
                parcel2.recycle();
                parcel.recycle();
            }

            return limitAdTracking;
        }
    }
}
