/*
 * Integration tests that drive the manager against a local HTTP server on a free loopback port.
 * One manager and one server are shared by all tests, so each test pairs tupTelraViaInit with
 * tupTelraViaUninit and leaves the manager uninitialized for the next test. The echo handler joins
 * what arrived into one pipe-separated line, so a single string assertion checks method, body,
 * both headers and Authorization.
 */
package telravia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import telravia.common.HttpReqType;
import telravia.object.HttpAuthInfo;
import telravia.object.HttpConfigParam;
import telravia.object.HttpReqParam;
import telravia.object.HttpSynSend;

public class TupTelraViaManagerTest {
    /**
     * Shared by every test, so its init state carries over from one test to the next unless a test
     * uninitializes it.
     */
    private static final TupTelraViaManager manager = new TupTelraViaManager();
    private static HttpServer server;

    @BeforeClass
    public static void start() throws IOException {
        // Port 0 lets the system pick a free port, which url reads back; a backlog of 0 leaves the
        // queue size to the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers with what it was sent: method, body, the two headers and the Authorization.
        server.createContext("/echo", exchange -> answer(exchange, exchange.getRequestMethod() + "|"
                + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + "|"
                + exchange.getRequestHeaders().getFirst("X-One") + "|"
                + exchange.getRequestHeaders().getFirst("X-Two") + "|"
                + exchange.getRequestHeaders().getFirst("Authorization")));
        server.start();
        // The library is loaded once here, before any test calls into the manager.
        manager.loadLib();
    }

    @AfterClass
    public static void stop() {
        // A delay of 0 stops the server at once instead of waiting for open exchanges.
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // The length is the UTF-8 byte count, not the character count, so multi-byte text is
        // announced correctly.
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /**
     * Builds a minimal request with no body, headers or auth; the tcp timeout is fixed at 2 and
     * each test chooses the request timeout.
     */
    private static HttpSynSend request(String url, HttpReqType type, int reqTimeout) {
        HttpReqParam req = new HttpReqParam();
        req.setUrl(url);
        req.setType(type);
        HttpConfigParam config = new HttpConfigParam();
        config.setTcpTimeout(2);
        config.setReqTimeout(reqTimeout);
        HttpSynSend send = new HttpSynSend();
        send.setStReqParams(req);
        send.setStConfigParams(config);
        return send;
    }

    private static String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void sendsRequestsAndReturnsTheBody() {
        assertEquals(0, manager.tupTelraViaInit());
        try {
            // getFirst gives null for a missing header, so an empty GET echoes as
            // GET||null|null|null.
            assertEquals("GET||null|null|null",
                    manager.tupHttpSynSend(request(url("/echo"), HttpReqType.GET, 5)));

            HttpSynSend post = request(url("/echo"), HttpReqType.POST, 5);
            post.getStReqParams().setBody("hello");
            post.getStReqParams().setHeaderList(Arrays.asList(TupParserTest.header("X-One", "1"),
                    TupParserTest.header("X-Two", "2")));
            HttpAuthInfo auth = new HttpAuthInfo();
            auth.setUsername("user");
            auth.setPassword("secret");
            post.getStReqParams().setAuthinfo(auth);
            // The body, both headers and the Authorization built from auth all reach the server.
            assertEquals("POST|hello|1|2|Basic dXNlcjpzZWNyZXQ=", manager.tupHttpSynSend(post));
        } finally {
            // Uninitializing in finally leaves the shared manager uninitialized for the next test,
            // even after a failure.
            manager.tupTelraViaUninit();
        }
    }

    @Test
    public void givesNullWhenNoAnswerComes() throws IOException {
        // Before tupTelraViaInit, a send yields null instead of a response.
        assertNull(manager.tupHttpSynSend(request(url("/echo"), HttpReqType.GET, 5)));
        assertEquals(0, manager.tupTelraViaInit());
        // A socket that never answers times out; once closed, its port refuses the connection.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            String silentUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            assertNull(manager.tupHttpSynSend(request(silentUrl, HttpReqType.GET, 1)));
            // Closing the socket early frees the port, so the next send is refused; the later
            // close from try-with-resources has no further effect.
            silent.close();
            assertNull(manager.tupHttpSynSend(request(silentUrl, HttpReqType.GET, 5)));
        }
        assertEquals(0, manager.tupTelraViaUninit());
        // Once uninit has returned 0, sends give null again.
        assertNull(manager.tupHttpSynSend(request(url("/echo"), HttpReqType.GET, 5)));
    }

    @Test
    public void setLogWritesALinePerSend() throws IOException {
        // The temp file gives a real, writable log path; deleteOnExit removes it when the JVM
        // ends.
        File log = File.createTempFile("telravia", ".log");
        log.deleteOnExit();
        // The log is set before init; 1 << 20 is 1048576, the same value as 1024 * 1024 in
        // SynSend.
        assertEquals(0, manager.tupHttpSetLog(1, 1 << 20, log.getPath()));
        assertEquals(0, manager.tupTelraViaInit());
        try {
            manager.tupHttpSynSend(request(url("/echo"), HttpReqType.GET, 5));
            manager.tupHttpSynSend(request(url("/echo"), HttpReqType.PUT, 5));
        } finally {
            manager.tupTelraViaUninit();
        }
        // Expects one line per send in call order, each holding the method, the URL and status
        // 200; the file is read only after uninit.
        assertEquals(Arrays.asList("GET " + url("/echo") + " 200", "PUT " + url("/echo") + " 200"),
                Files.readAllLines(log.toPath()));
        // The temp log is a regular file, so no path below it can be created, and setLog must
        // return non-zero.
        assertNotEquals(0, manager.tupHttpSetLog(1, 1 << 20, log.getPath() + "/no/such/dir.log"));
    }
}
