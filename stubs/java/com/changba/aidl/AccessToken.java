// Stand-in for the Changba SDK's AccessToken (sign-in SDK, not served): a token and the seconds it
// stays good.
package com.changba.aidl;

import java.io.Serializable;

public class AccessToken implements Serializable {

    private final String accessToken;
    private final String expiresIn;

    public AccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    /** getAccess_token. */
    public String a() {
        return accessToken;
    }

    /** getExpires_in, in seconds. */
    public String b() {
        return expiresIn;
    }
}
