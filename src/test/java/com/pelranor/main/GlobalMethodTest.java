/*
 * Exercises helpers in `GlobalMethod`, `PokerConf` and `Tools`: form POSTs against a local HTTP
 * server, INI-style config lookups, running a shell command, the progress dialog across two
 * activity lifetimes, and string splitting. Each test sets up its own inputs, and only the dialog
 * test starts the app.
 */
package com.pelranor.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContextWrapper;

import com.pelranor.common.GlobalMethod;
import com.pelranor.common.Tools;
import com.pelranor.hkol.PokerConf;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GlobalMethodTest {
    @Test
    public void postsAFormAndGivesTheBodyOnlyFor200() throws Exception {
        List<String> seen = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Records the method and raw body of each request, and answers `/ok` with 200 and any
        // other path with 404, both with the same body.
        server.createContext("/", x -> {
            seen.add(x.getRequestMethod() + " " + new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "ok body".getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(x.getRequestURI().getPath().equals("/ok") ? 200 : 404, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            LinkedList<BasicNameValuePair> params = new LinkedList<>();
            params.add(new BasicNameValuePair("user", "a b&c"));
            params.add(new BasicNameValuePair("n", "1"));
            assertEquals("ok body", GlobalMethod.GetHttpInfo(url + "/ok", params));
            // Parameters keep their order and are form-encoded: the space becomes `+` and `&`
            // becomes `%26`, so `a b&c` is sent as `a+b%26c`.
            assertEquals(List.of("POST user=a+b%26c&n=1"), seen);
            // A 404 gives null even though the server sent a body.
            assertNull(GlobalMethod.GetHttpInfo(url + "/missing", params));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void readsConfFromAPathAndFromAssets() throws Exception {
        File ini = File.createTempFile("conf", ".ini");
        ini.deleteOnExit();
        // The file starts with a byte-order mark and holds comment lines, a value that itself
        // contains `=`, and a second `key` line after `Key` in the same section.
        Files.writeString(ini.toPath(), "\uFEFF# top\n[Main]\nKey = a=b\n#other=x\nkey=second\n[Extra]\nother=2\n");
        String path = ini.getPath();
        // Cached config is cleared first so results from earlier reads cannot answer these
        // lookups.
        PokerConf.ClearAllConfInfo();
        // Key and section match regardless of case, the value keeps everything after the first
        // `=`, and the first of the two `key` lines wins.
        assertEquals("a=b", PokerConf.GetValueStr("KEY", path, "main"));
        // A null section searches every section, so `other` is found in `[Extra]`; the commented
        // `#other` in `[Main]` does not count.
        assertEquals("2", PokerConf.GetValueStr("other", path, null, "none"));
        assertEquals("none", PokerConf.GetValueStr("other", path, "main", "none"));
        // A file that does not exist gives the default rather than an error.
        assertEquals("none", PokerConf.GetValueStr("key", path + ".missing", null, "none"));
        assertEquals("1001", PokerConf.AssetsGetValueStr(RuntimeEnvironment.getApplication(), "agent_id", "agent.txt", "agent_info"));
    }

    @Test
    public void execGivesErrorThenOutputOfACommandThatFillsItsPipe() throws Exception {
        // The command writes 100000 bytes to standard output before writing to standard error.
        // `exec` must therefore read output while the process runs instead of waiting for it to
        // exit first.
        FutureTask<String> run = new FutureTask<>(() -> GlobalMethod.exec(new String[] {"sh", "-c",
                "head -c 100000 /dev/zero | tr '\\0' a; echo err >&2"}));
        new Thread(run).start();
        // The result starts with the error text, then an empty line, then the output. The
        // 20-second limit makes a blocked `exec` fail instead of hanging the run.
        assertEquals("err\n\n" + "a".repeat(100000), run.get(20, TimeUnit.SECONDS));
    }

    @Test
    public void progressDialogShowsOnTheActivityItIsShownFrom() {
        MyCocos2dxActivity first = Phone.start();
        GlobalMethod.showProgressDialog(first, "Loading");
        GlobalMethod.dismissProgressDialog();
        // The first activity is destroyed so that a dialog still tied to it would show up at the
        // second call.
        Phone.controller.pause().stop().destroy();
        MyCocos2dxActivity second = Phone.start();
        GlobalMethod.showProgressDialog(second, "Loading");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog wraps its context, so the activity is found through `getBaseContext`; it must
        // be the second activity.
        assertSame(second, ((ContextWrapper) dialog.getContext()).getBaseContext());
        GlobalMethod.dismissProgressDialog();
    }

    @Test
    public void toolsSplitAndCutAtLiteralMarkers() {
        // Markers are taken literally; `+` would be a regex quantifier under `String.split`.
        assertArrayEquals(new String[] {"ads", "dfg"}, Tools.splitStr("ads+dfg", "+"));
        // A leading marker yields no empty first piece.
        assertArrayEquals(new String[] {"a", "b"}, Tools.splitStr("#a#b", "#"));
        // Returns the text between the first start marker and the next end marker.
        assertEquals("hi", Tools.getSubString("say \"hi\" now", "\"", "\""));
    }
}
