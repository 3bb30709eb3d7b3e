// Stand-in for the QQ SDK's UiError under its obfuscated name `f` (sign-in SDK, not served):
// a is the code, b the message, c the detail. The stand-in's answers are never errors.
package com.tencent.tauth;

public class f {

    public int a;
    public String b;
    public String c;
}
