// Stand-in for TapTap SDK 3.x AccessToken: a stand-in account's token.
package com.taptap.sdk;

public class AccessToken {
}
