package com.draralia.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cymezo.ddz.nearme.gamecenter.TestGame;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LQHttpTest {

    private HttpServer mServer;
    private final List<String> mReceived = new ArrayList<String>();
    private final List<String> mResponds = new ArrayList<String>();

    @Before
    public void startServer() throws Exception {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                int b;
                while ((b = in.read()) != -1) {
                    body.write(b);
                }
                synchronized (mReceived) {
                    mReceived.add((exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body).trim());
                }
                byte[] answer = ("answer to " + exchange.getRequestMethod()).getBytes();
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        mServer.start();
    }

    @After
    public void stopServer() {
        mServer.stop(0);
    }

    private ILQRespond recorder() {
        return new ILQRespond() {
            @Override
            public void OnRespond(String respond) {
                assertTrue(Looper.getMainLooper().isCurrentThread());
                mResponds.add(respond);
            }
        };
    }

    private void awaitResponds(final int count) throws Exception {
        TestGame.waitFor(count + " responds", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mResponds.size() >= count;
            }
        });
    }

    @Test
    public void postAndGetSendParamsAndAnswerOnMainThread() throws Exception {
        String url = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/api";
        new LQHttp().Post(url, "uid=7&score=12", recorder());
        awaitResponds(1);
        new LQHttp().Get(url, "uid=8", recorder());
        awaitResponds(2);

        assertEquals("POST /api uid=7&score=12", mReceived.get(0));
        assertEquals("answer to POST", mResponds.get(0));
        // a GET carries its params in the query, and no body
        assertEquals("GET /api?uid=8", mReceived.get(1));
        assertEquals("answer to GET", mResponds.get(1));
    }

    @Test
    public void refusedConnectionReachesNoCallback() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();

        new LQHttp().Post("http://127.0.0.1:" + closedPort + "/api", "uid=7", recorder());
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, mResponds.size());
    }
}
