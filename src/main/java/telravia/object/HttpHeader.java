/*
 * A plain key/value holder. TupParserTest shows it serialized as key and value elements, with XML
 * special characters escaped.
 */
package telravia.object;

/**
 * One request header, sent as "key: value".
 */
public class HttpHeader extends BaseObject {
    private String key;    //头部名称
    private String value;    //头部值

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
