// Stand-in for the Changba SDK's follow listener under the obfuscated name `a.c` (sign-in SDK, not
// served).
package com.changba.a;

public interface c {

    /** onComplete. */
    void a();

    /** onError. */
    void b(String message);
}
