/*
 * A plain credentials holder. The setters store whatever they get, so a null or empty value is
 * never rejected here.
 */
package telravia.object;

/**
 * User name and password, sent as Basic auth.
 */
public class HttpAuthInfo extends BaseObject {
    private String username;    //用户名
    private String password;    //密码

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
