// Stand-in for TapTap SDK 3.x Profile: a stand-in account's profile.
package com.taptap.sdk;

public class Profile {
    public String getOpenid() {
        return "standin-openid";
    }

    public String getName() {
        return "Player";
    }

    public String getAvatar() {
        return "avatar.png";
    }
}
