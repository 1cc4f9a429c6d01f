/* Stand-in for TopOn's com.anythink.splashad.api.ATSplashAdExtraInfo: carries nothing. */
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
