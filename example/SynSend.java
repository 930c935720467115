/*
 * Command-line example that loads the library, turns on file logging and initializes, in that
 * order, before any send. It then builds one synchronous request from the arguments, prints its
 * serialized form and the answer, and uninitializes. TupTelraViaManagerTest shows that a send made
 * before tupTelraViaInit only yields null.
 */
import telravia.common.HttpReqType;
import telravia.object.HttpConfigParam;
import telravia.object.HttpReqParam;
import telravia.object.HttpSynSend;
import telravia.sdk.TupParser;
import telravia.sdk.TupTelraViaManager;

/**
 * Sends one request as a caller of the library does. Arguments: URL [METHOD [BODY]].
 */
public class SynSend {
    public static void main(String[] args) {
        TupTelraViaManager manager = new TupTelraViaManager();
        manager.loadLib();
        manager.tupHttpSetLog(1, 1024 * 1024, "target/synsend.log");
        manager.tupTelraViaInit();

        HttpReqParam req = new HttpReqParam();
        // args[0] is required; with no arguments this line throws ArrayIndexOutOfBoundsException.
        req.setUrl(args[0]);
        // valueOf needs the exact, case-sensitive constant name, so POST works but post throws
        // IllegalArgumentException.
        req.setType(args.length > 1 ? HttpReqType.valueOf(args[1]) : HttpReqType.GET);
        if (args.length > 2) {
            req.setBody(args[2]);
        }
        HttpConfigParam config = new HttpConfigParam();
        config.setTcpTimeout(5);
        config.setReqTimeout(10);
        HttpSynSend send = new HttpSynSend();
        send.setStReqParams(req);
        send.setStConfigParams(config);
        System.out.println(TupParser.parseToString(send));

        String response = manager.tupHttpSynSend(send);
        // Null means no answer came, for example after a timeout or a refused connection.
        System.out.println(response == null ? "no response came" : response);
        manager.tupTelraViaUninit();
    }
}
