// Stand-in for the WeChat SDK's obfuscated `com.tencent.mm.a.a_2`, whose a(String) the app uses to
// decode strings that it hides. Per the project's rules the stand-in decodes nothing: a(String)
// returns the bytes of the string as given.
package com.tencent.mm.a;

public class a_2 {

    public static byte[] a(String s) {
        return s.getBytes();
    }
}
