/*
 * Holds a user name, wrapped as a principal, and an optional password for the HTTP client's
 * credential interface. It is built either from one "name:password" string split at the first
 * colon or from separate parts. Equality and hash code use only the principal, so two instances
 * with the same name but different passwords are equal.
 */
package unnamed;

import java.io.Serializable;
import java.security.Principal;

import cz.msebera.android.httpclient.auth.BasicUserPrincipal;
import cz.msebera.android.httpclient.auth.Credentials;
import cz.msebera.android.httpclient.util.Args;
import cz.msebera.android.httpclient.util.LangUtils;

/**
 * Simple username and password container class.
 */
public class UserCredentials implements Credentials, Serializable {

    /**
     * Changing this number makes forms serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 243343858802739403L;

    private final BasicUserPrincipal principal;
    private final String password;

    /**
     * The string is split at the first colon, so "bob:a:b" gives user "bob" and password "a:b",
     * and ":x" gives an empty user name. With no colon, the whole string becomes the user and the
     * password is null.
     */
    public UserCredentials(final String usernamePassword) {
        Args.notNull(usernamePassword, "Username:password string");

        int atColon = usernamePassword.indexOf(':');
        if (atColon >= 0) {
            this.principal = new BasicUserPrincipal(usernamePassword.substring(0, atColon));
            this.password = usernamePassword.substring(atColon + 1);
        } else {
            this.principal = new BasicUserPrincipal(usernamePassword);
            this.password = null;
        }
    }

    /**
     * Only the user name is checked for null, so a null password is accepted and returned as is.
     */
    public UserCredentials(final String userName, final String password) {
        Args.notNull(userName, "Username");
        this.principal = new BasicUserPrincipal(userName);
        this.password = password;
    }

    @Override
    public Principal getUserPrincipal() {
        return principal;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public int hashCode() {
        return principal.hashCode();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o instanceof UserCredentials) {
            final UserCredentials that = (UserCredentials) o;
            if (LangUtils.equals(this.principal, that.principal)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Prints only the principal, so the password never appears in the output.
        return principal.toString();
    }

}
