/*
 * Holds one CA file path; nothing here checks that the file exists.
 */
package telravia.object;

/**
 * TLS settings.
 */
public class HttpTlsParam extends BaseObject {
    private String ca_file;    //CA证书文件(PEM)，用于校验服务器证书

    public String getCaFile() {
        return ca_file;
    }

    public void setCaFile(String ca_file) {
        this.ca_file = ca_file;
    }
}
