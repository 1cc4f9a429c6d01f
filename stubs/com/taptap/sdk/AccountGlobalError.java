// Stand-in for TapTap SDK 3.x AccountGlobalError.
package com.taptap.sdk;

public class AccountGlobalError extends Exception {
    public AccountGlobalError(String message) {
        super(message);
    }
}
