/*
 * Holds one cipher string; the setter stores it without checking its format.
 */
package telravia.object;

/**
 * Cipher suites allowed for TLS.
 */
public class HttpCipherList extends BaseObject {
    private String ciphers;    //加密套件名称，以':'分隔

    public String getCiphers() {
        return ciphers;
    }

    public void setCiphers(String ciphers) {
        this.ciphers = ciphers;
    }
}
