/*
 * Describes one HTTP request: URL, method, body, headers and authentication data. The count fields
 * are kept apart from the values they count: body_len is refreshed from body on read, while
 * header_num is only what the caller last set.
 */
package telravia.object;

import telravia.common.HttpReqType;

import java.util.List;

public class HttpReqParam extends BaseObject {
    private String url;           //请求url
    private HttpReqType type;     //请求方法
    private String body;          //请求正文
    private int  body_len;       //请求正文长度

    private List<HttpHeader> headerList;   //请求头部描述列表
    private int header_num;    //请求头部个数

    private HttpAuthInfo authInfo;     //认证信息结构体

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HttpReqType getType() {
        return type;
    }

    public void setType(HttpReqType type) {
        this.type = type;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getBodylen() {
        // Recomputes the length from body on every call, so body must be set first; length()
        // counts UTF-16 chars, not encoded bytes.
        body_len = body.length();
        return body_len;
    }

    public List<HttpHeader> getHeaderList() {
        return headerList;
    }

    public void setHeaderList(List<HttpHeader> headerList) {
        this.headerList = headerList;
    }

    public int getHeaderNum() {
        return header_num;
    }

    /**
     * Not tied to headerList; callers keep it equal to the list size themselves.
     */
    public void setHeaderNum(int header_num) {
        this.header_num = header_num;
    }

    public HttpAuthInfo getAuthinfo() {
        return authInfo;
    }

    public void setAuthinfo(HttpAuthInfo authInfo) {
        this.authInfo = authInfo;
    }
}
