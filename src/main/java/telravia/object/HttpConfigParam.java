/*
 * Holds the shared connection settings for an HTTP request: TLS options, cipher list, proxy
 * details and two timeouts. Setters store any value as given, with no range checks, and unset
 * references stay null.
 */
package telravia.object;

public class HttpConfigParam extends BaseObject {
    private HttpTlsParam tlsParam;      //tls消息配置参数
    private HttpCipherList cipherList;    //加密套件算法列表
    private HttpProxyParam proxyParam;   //代理信息
    private int tcp_timeout;  //TCP连接尝试超时时间
    private int req_timeout;  //连接有数据交互时的超时时间

    public HttpTlsParam getTlsParam() {
        return tlsParam;
    }

    public void setTlsParam(HttpTlsParam tlsParam) {
        this.tlsParam = tlsParam;
    }

    public HttpCipherList getCipherList() {
        return cipherList;
    }

    public void setCipherList(HttpCipherList cipherList) {
        this.cipherList = cipherList;
    }

    public HttpProxyParam getProxyParam() {
        return proxyParam;
    }

    public void setProxyParam(HttpProxyParam proxyParam) {
        this.proxyParam = proxyParam;
    }

    /**
     * Accessor names drop the underscores of the fields, but TupParser builds tag names from field
     * names, so its XML uses tcp_timeout and req_timeout.
     */
    public int getTcpTimeout() {
        return tcp_timeout;
    }

    public void setTcpTimeout(int tcp_timeout) {
        this.tcp_timeout = tcp_timeout;
    }

    public int getReqTimeout() {
        return req_timeout;
    }

    public void setReqTimeout(int req_timeout) {
        this.req_timeout = req_timeout;
    }
}
