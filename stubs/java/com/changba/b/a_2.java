// Stand-in for the Changba SDK's UserInfo under the obfuscated name `b.a_2` (sign-in SDK, not
// served): the signed-in user's id and nickname.
package com.changba.b;

public class a_2 {

    public final String userid;
    public final String nickname;

    public a_2(String userid, String nickname) {
        this.userid = userid;
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        return "userid=" + userid + ", nickname=" + nickname;
    }
}
