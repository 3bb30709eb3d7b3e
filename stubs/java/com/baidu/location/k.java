// Stand-in for the Baidu location SDK's client option, obfuscated as `k` (a device service that
// can't be had here). The named setters keep their values; the no-arg flags mean nothing to the stand-in.
package com.baidu.location;

public class k {

    String coorType;
    String addrType;
    String serviceName;

    /** Coordinate type, e.g. "bd09ll". */
    public void a(String coorType) { this.coorType = coorType; }

    /** Address type: "all" asks for the address with the fix. */
    public void b(String addrType) { this.addrType = addrType; }

    public void c(String serviceName) { this.serviceName = serviceName; }

    public void a() { }

    public void b() { }

    public void c() { }

    public void d() { }

    public void e() { }

    public void f() { }
}
