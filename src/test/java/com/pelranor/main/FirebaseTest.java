/*
 * Checks the Firebase side of the app: token delivery to the game, topic subscription logging,
 * image pushes drawn into custom notifications, and the background worker. The image test runs a
 * local HTTP server that serves the same bytes for every path and records which paths were asked
 * for. It then feeds messages straight into the messaging service and polls the notification
 * manager until the downloaded images appear.
 */
package com.pelranor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.neptune.texaspoker.R;
import com.pelranor.common.AndroidApiSdk;
import com.pelranor.firebase.FirebaseNotification;
import com.pelranor.firebase.MyWorker;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FirebaseTest {
    @Test
    public void sendsTheTokenToTheGame() {
        Phone.start();
        AndroidApiSdk.sdkCommand("firebaseToken", "", "", "", "");
        Phone.idle();
        // `getResult()` is read after `Phone.idle()`, when the token task has already completed
        // and handed its value to the game.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals("nativeCallback 1 FireBaseResult#" + token, Game.last("nativeCallback 1 FireBaseResult#"));
    }

    @Test
    public void subscribesToATopic() {
        Phone.start();
        FirebaseNotification.firebaseSubscribeToTopic("news");
        // Subscription is checked only through its log line under the `FirebaseMessaging` tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").stream().anyMatch(l -> l.msg.equals("subscribed to topic news")));
    }

    @Test
    public void showsAnImagePushUnderItsPushId() throws Exception {
        byte[] png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);
        List<String> asked = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port; the handler answers 200 with the image bytes on
        // the server's own thread and records each requested path.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            asked.add(x.getRequestURI().getPath());
            x.sendResponseHeaders(200, png.length);
            x.getResponseBody().write(png);
            x.close();
        });
        server.start();
        try {
            Phone.start();
            Context app = RuntimeEnvironment.getApplication();
            FirebaseNotification service = Robolectric.setupService(FirebaseNotification.class);
            NotificationManager manager = app.getSystemService(NotificationManager.class);
            Bundle plain = new Bundle();
            plain.putString("push_id", "76");
            // A message with only a `push_id` and no image fields must not post any notification.
            service.onMessageReceived(new RemoteMessage(plain));
            Phone.idle();
            assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

            Bundle push = new Bundle();
            push.putString("img_only", "1");
            push.putString("push_id", "77");
            // The image URL points at the local server, so the download really goes over HTTP.
            push.putString("img_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/promo.jpg");
            service.onMessageReceived(new RemoteMessage(push));
            View small = null, big = null;
            // The downloads finish on other threads, so each round advances the main looper by 100
            // ms and sleeps 20 ms to let them progress. The notification's views are then inflated
            // again, up to 100 rounds, until both image views hold a drawable.
            for (int i = 0; i < 100 && (image(small, R.id.push_bg) == null || image(big, R.id.push_bg_big) == null); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                // The notification is looked up by the numeric value of `push_id`, here 77.
                Notification n = shadowOf(manager).getNotification(77);
                if (n != null) {
                    small = n.contentView.apply(app, new FrameLayout(app));
                    big = n.bigContentView.apply(app, new FrameLayout(app));
                }
            }
            assertNotNull(image(small, R.id.push_bg));
            assertNotNull(image(big, R.id.push_bg_big));
            // The expected paths show that the service fetches the given image and a `_big.png`
            // variant of it. The paths are sorted because the two downloads can finish in either
            // order.
            assertEquals(List.of("/promo.jpg", "/promo_big.png"), asked.stream().sorted().toList());
        } finally {
            // The server is stopped in `finally` so its port and thread are released even when an
            // assertion fails.
            server.stop(0);
        }
    }

    /**
     * Returns null while the view has not been inflated yet, which keeps the polling loop going.
     */
    private static Object image(View view, int id) {
        return view == null ? null : ((ImageView) view.findViewById(id)).getDrawable();
    }

    @Test
    public void runsTheWorker() throws Exception {
        WorkerFactory factory = new Configuration.Builder().build().getWorkerFactory();
        // The parameters are built by hand with no input data or tags. `Runnable::run` runs each
        // task on the calling thread, so the worker needs no WorkManager setup.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, List.of(), new WorkerParameters.RuntimeExtras(),
                1, 0, Runnable::run, EmptyCoroutineContext.INSTANCE, null, factory, null, null);
        // The default factory falls back to constructing `MyWorker` reflectively by its class
        // name.
        ListenableWorker worker = factory.createWorkerWithDefaultFallback(RuntimeEnvironment.getApplication(), MyWorker.class.getName(), params);
        // `get()` blocks until the worker finishes; it must report plain success.
        assertEquals(ListenableWorker.Result.success(), worker.startWork().get());
    }
}
