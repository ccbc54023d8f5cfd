package com.norronix.jobhunting_cdpfemt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The rule the calls rest on: a reply that is not in the protocol's form (an encrypted JSON string
 * literal) reaches the calling screen as a failure.
 */
public class ProtocolTest extends AppTest {

    @Test
    public void failedCallShowsTheServersMessage() {
        // An account the server no longer has: the 我的 tab's person index fails with its message.
        JsonObject gone = Session.user("2", "李明");
        StubServer.store().table("users").remove(gone);
        Accounts.saveLogin(gone);
        MainActivity main = HomeTest.openMain();
        StartTest.click(main.findViewById(R.id.ll_main4));
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The resume preview needs that index: without it a tap opens nothing.
        shadowOf(main).clearNextStartedActivities();
        StartTest.click(main.findViewById(R.id.ll_me_resume_perview));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void replyOutsideTheProtocolShowsFailure() throws Exception {
        Accounts.saveLogin(Session.user("2", "李明"));
        // In place of the stand-in, a server that answers every call with a plain, unencrypted envelope.
        StubServer.stop();
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", StubServer.DEFAULT_PORT), 0);
        plain.createContext("/", ex -> {
            byte[] body = "{\"success\":true,\"message\":\"操作成功\",\"obj\":{}}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        plain.start();
        try {
            MainActivity main = HomeTest.openMain();
            StartTest.click(main.findViewById(R.id.ll_main4));
            // The 我的 tab's person index (HttpApi, OkHttp side) fails and says so.
            waitFor(() -> "服务器连接失败".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("", text(main, R.id.tv_userName));
        } finally {
            plain.stop(0);
            StubServer.start();
        }
    }
}
