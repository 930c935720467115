/*
 * Host and port holder; port defaults to 0 and its setter accepts any int without a range check.
 */
package telravia.object;

/**
 * The proxy that requests go through.
 */
public class HttpProxyParam extends BaseObject {
    private String host;    //代理地址
    private int port;    //代理端口

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
