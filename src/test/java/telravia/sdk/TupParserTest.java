/*
 * Unit tests for TupParser's static helpers: XML serialization of parameter objects, number
 * parsing with defaults, text extraction between markers, and parameter checks that log failures.
 */
package telravia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;

import telravia.common.HttpReqType;
import telravia.common.Log;
import telravia.object.HttpConfigParam;
import telravia.object.HttpHeader;
import telravia.object.HttpProxyParam;
import telravia.object.HttpReqParam;
import telravia.object.HttpSynSend;

public class TupParserTest {

    /**
     * Package-visible and static so that TupTelraViaManagerTest can reuse it to build request
     * headers.
     */
    static HttpHeader header(String key, String value) {
        HttpHeader header = new HttpHeader();
        header.setKey(key);
        header.setValue(value);
        return header;
    }

    @Test
    public void parseToStringWritesTheWholeRequest() {
        HttpReqParam req = new HttpReqParam();
        req.setUrl("http://127.0.0.1/x");
        req.setType(HttpReqType.POST);
        req.setBody("hi");
        req.setHeaderList(Arrays.asList(header("A", "1"), header("B", "2")));
        HttpProxyParam proxy = new HttpProxyParam();
        proxy.setHost("127.0.0.1");
        proxy.setPort(8080);
        HttpConfigParam config = new HttpConfigParam();
        config.setTcpTimeout(3);
        config.setReqTimeout(5);
        config.setProxyParam(proxy);
        HttpSynSend send = new HttpSynSend();
        send.setStReqParams(req);
        send.setStConfigParams(config);

        // Pins the element order. Headers become headerListSize plus numbered keyN/valueN pairs in
        // list order, and unset objects such as authInfo, tlsParam and cipherList still appear as
        // empty elements. body_len and header_num are written from their own fields, 0 here, and
        // are not taken from body or the list.
        assertEquals("<tupConfCtrl><HttpSynSend>"
                + "<stReqParams><url>http://127.0.0.1/x</url><type>POST</type><body>hi</body>"
                + "<body_len>0</body_len><headerListSize>2</headerListSize>"
                + "<key0>A</key0><value0>1</value0><key1>B</key1><value1>2</value1>"
                + "<header_num>0</header_num><authInfo></authInfo></stReqParams>"
                + "<stConfigParams><tlsParam></tlsParam><cipherList></cipherList>"
                + "<proxyParam><host>127.0.0.1</host><port>8080</port></proxyParam>"
                + "<tcp_timeout>3</tcp_timeout><req_timeout>5</req_timeout></stConfigParams>"
                + "</HttpSynSend></tupConfCtrl>", TupParser.parseToString(send));
        // The characters <, > and & inside values come out as &lt;, &gt; and &amp;.
        assertEquals("<tupConfCtrl><HttpHeader><key>a&lt;b&gt;</key><value>x&amp;y</value>"
                + "</HttpHeader></tupConfCtrl>", TupParser.parseToString(header("a<b>", "x&y")));
    }

    @Test
    public void stringToNumberFallsBackToTheDefault() {
        assertEquals(42, TupParser.stringToInt("42", 7));
        assertEquals(7, TupParser.stringToInt(null, 7));
        assertEquals(7, TupParser.stringToInt("4x", 7));
        // 3000000000 exceeds the int maximum of 2147483647, so stringToInt falls back to 7, while
        // stringToLong on the next line accepts it.
        assertEquals(7, TupParser.stringToInt("3000000000", 7));
        assertEquals(3000000000L, TupParser.stringToLong("3000000000", 7L));
        assertEquals(7L, TupParser.stringToLong("", 7L));
        assertEquals(7L, TupParser.stringToLong("x", 7L));
    }

    @Test
    public void findStringElementReturnsTheTextBetweenMarkers() {
        assertEquals("42", TupParser.findStringElement("a<id>42</id>", "<id>", "</id>", "none"));
        assertEquals("none", TupParser.findStringElement("a<id>42", "<id>", "</id>", "none"));
        assertEquals("none", TupParser.findStringElement("42</id>", "<id>", "</id>", "none"));
        assertEquals("none", TupParser.findStringElement(null, "<id>", "</id>", "none"));
        // The end marker is searched for only after the start marker, so the < at index 0 is
        // skipped and the result is 42.
        assertEquals("42", TupParser.findStringElement("<a>42<b>", "<a>", "<", "none"));
        // Likewise, the = inside the start marker k= does not count as the end, and with no later
        // = the default d comes back.
        assertEquals("d", TupParser.findStringElement("k=v;", "k=", "=", "d"));
    }

    @Test
    public void checksLogTheWrongParameter() {
        // System.out is swapped for a buffer so the log lines can be compared; the finally block
        // restores it even when an assertion fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // Without startLog, Log prints nothing; the flag then stays set for every later test
            // in the same JVM.
            Log.startLog();
            assertTrue(TupParser.checkString("x", "name"));
            assertTrue(TupParser.checkString(null, "name"));
            assertTrue(TupParser.checkInt(-1, "count"));
            // Valid input, including null for strings and -1 for ints, logs nothing.
            assertEquals("", printed.toString());
            assertFalse(TupParser.checkString("", "name"));
            assertFalse(TupParser.checkInt(-2, "count"));
        } finally {
            System.setOut(out);
        }
        // Each failed check prints exactly one line with the tag telravia and the name that was
        // passed in.
        assertEquals("D/telravia: name param is wrong" + System.lineSeparator()
                + "D/telravia: count param is wrong" + System.lineSeparator(), printed.toString());
    }
}
