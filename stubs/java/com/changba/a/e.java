// Stand-in for the Changba SDK's user-info listener under the obfuscated name `a.e` (sign-in SDK,
// not served).
package com.changba.a;

public interface e {

    /** onComplete. */
    void a(com.changba.b.a_2 userInfo);

    /** onError. */
    void b(String message);
}
