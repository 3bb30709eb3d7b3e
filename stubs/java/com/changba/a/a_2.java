// Stand-in for the Changba SDK's authorization listener under the obfuscated name `a.a_2`
// (sign-in SDK, not served).
package com.changba.a;

import com.changba.aidl.AccessToken;

public interface a_2 {

    /** onCancel. */
    void a(String cause);

    /** onError. */
    void b(String code);

    /** onComplete. */
    void a(AccessToken accessToken);
}
