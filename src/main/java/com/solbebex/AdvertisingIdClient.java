/*
 * Fetches the device's advertising ID from the Google Play services identifier service with one
 * raw Binder call and keeps it in a static cache. getGoogleAdvertising_id starts the fetch on a
 * background thread and returns the cached value at once, so the first call gets the empty value
 * and later calls see the ID after the fetch stores it. fetchAdvertisingId binds with a
 * ServiceWaiter, blocks until the binder arrives, reads the ID through AdvertisingInterface, then
 * unbinds.
 */
package com.solbebex;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.pelranor.common.Tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class AdvertisingIdClient {

    /**
     * volatile so an ID written by the fetch thread is visible to later callers on other threads.
     */
    private static volatile String cachedId = "";

    private static String fetchAdvertisingId(Context applicationContext) throws Exception {
        // The binder is handed over by the connection callback, which runs on the main thread, so
        // blocking on takeBinder there would never return; this guard returns a message string
        // instead.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return "Cannot call in the main thread, You must call in the other thread";
        }

        // Throws PackageManager.NameNotFoundException when the Play Store package is missing,
        // ending the fetch before any bind.
        applicationContext.getPackageManager().getPackageInfo("com.android.vending", 0);

        final ServiceWaiter serviceWaiter = new ServiceWaiter();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");

        // If binding fails, the method returns an empty string, and the caller stores that in
        // cachedId.
        if (applicationContext.bindService(intent, serviceWaiter, Context.BIND_AUTO_CREATE)) {
            try {
                final AdvertisingInterface advertisingInterface = new AdvertisingInterface(serviceWaiter.takeBinder());
                return advertisingInterface.getId();
            } finally {
                applicationContext.unbindService(serviceWaiter);
            }
        }
        return "";
    }

    private static final class AdvertisingInterface implements IInterface {
        private IBinder binder;

        public AdvertisingInterface(IBinder pBinder) {
            this.binder = pBinder;
        }

        @Override
        public IBinder asBinder() {
            return this.binder;
        }

        /**
         * Writes the interface token, sends FIRST_CALL_TRANSACTION and reads one string back;
         * readException rethrows any error the service wrote into the reply.
         */
        public String getId() throws RemoteException {
            final Parcel data = Parcel.obtain();
            final Parcel reply = Parcel.obtain();
            String id;

            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                reply.readException();
                id = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }

            return id;
        }
    }

    private static final class ServiceWaiter implements ServiceConnection {
        boolean connectionUsed = false;

        /**
         * Capacity one: it hands the single binder from onServiceConnected to the thread waiting
         * in takeBinder.
         */
        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

        public IBinder takeBinder() throws InterruptedException {
            if (connectionUsed) {
                throw new IllegalStateException();
            }

            connectionUsed = true;
            return binderQueue.take();
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                binderQueue.put(iBinder);
            } catch (InterruptedException ex) {
                // empty
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // empty
        }
    }

    private static final String TAG = AdvertisingIdClient.class.getSimpleName() + " ";
    /**
     * Never waits for the fetch; each call made while the cache is empty starts another executor
     * and another fetch.
     */
    public static String getGoogleAdvertising_id(final Context context) {
        if (Tools.strIsNullOrEmpty(cachedId)) {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    String advertisingId = "";
                    try {
                        advertisingId = fetchAdvertisingId(context.getApplicationContext());
                        // An exception skips this line, so the cache stays empty and the next call
                        // retries.
                        cachedId = advertisingId;
                        Log.e(TAG, "getGoogleAdvertising_id() advertising_id=" + advertisingId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The executor's thread ends once this one fetch is done.
            executor.shutdown();

        }
        return cachedId;
    }

}
