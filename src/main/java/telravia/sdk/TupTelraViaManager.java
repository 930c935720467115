/*
 * Java front for the native telravia HTTP library. loadLib must run first: it loads the native
 * libraries, starts logging and calls jniInit, and calling a native method before its library
 * loads throws UnsatisfiedLinkError. The public methods then forward to their native counterparts
 * and return the results unchanged.
 */
package telravia.sdk;

import telravia.common.Log;
import telravia.object.HttpSynSend;

/**
 * Http control manage.
 */
public class TupTelraViaManager {

    /**
     * Load the telravia library and its dependent libraries.
     */
    public void loadLib() {
        // Dependencies load before tup_telravia so its native symbols can resolve; keep this
        // order.
        System.loadLibrary("tup_logone");
        System.loadLibrary("securec");
        System.loadLibrary("tup_os_adapter");
        System.loadLibrary("tup_commonlib");
        System.loadLibrary("tup_telravia");

        Log.startLog();

        this.jniInit();
    }

    public int tupHttpSetLog(int level, int logSize, String logFile) {
        Log.v("telravia", "tupHttpSetLog");
        return this.tupHttpSetLogC(level, logSize, logFile);
    }

    /**
     * Unlike the log-setting and send calls, init and uninit write no trace line.
     */
    public int tupTelraViaInit() {
        return tupHttpInitC();
    }

    public int tupTelraViaUninit() {
        return tupHttpUninitC();
    }

    public String tupHttpSynSend(HttpSynSend param) {
        Log.v("telravia", "tupHttpSynSend");
        return this.tupHttpSynSendC(param);
    }

    private native void jniInit();

    private native int tupHttpSetLogC(int level, int logSize, String logFile);

    private native int tupHttpInitC();

    private native int tupHttpUninitC();

    private native String tupHttpSynSendC(HttpSynSend param);
}
