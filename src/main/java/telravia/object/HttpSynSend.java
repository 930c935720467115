/*
 * Pairs one request's parameters with the shared configuration, forming the single object that
 * TupTelraViaManager.tupHttpSynSend passes to native code.
 */
package telravia.object;

public class HttpSynSend extends BaseObject {

    private HttpReqParam stReqParams;    //请求参数

    private HttpConfigParam stConfigParams;  //公共配置参数

    public HttpReqParam getStReqParams() {
        return stReqParams;
    }

    public void setStReqParams(HttpReqParam stReqParams) {
        this.stReqParams = stReqParams;
    }

    public HttpConfigParam getStConfigParams() {
        return stConfigParams;
    }

    public void setStConfigParams(HttpConfigParam stConfigParams) {
        this.stConfigParams = stConfigParams;
    }
}
