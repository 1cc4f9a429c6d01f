// Stand-in for TapTap SDK 3.x anti-addiction Config: the values its Builder is given.
package com.tapsdk.antiaddiction;

public class Config {
    public String clientId;
    public boolean tapLogin;
    public boolean switchAccount;

    public static class Builder {
        private final Config c = new Config();

        public Builder withClientId(String clientId) {
            c.clientId = clientId;
            return this;
        }

        public Builder enableTapLogin(boolean enable) {
            c.tapLogin = enable;
            return this;
        }

        public Builder showSwitchAccount(boolean show) {
            c.switchAccount = show;
            return this;
        }

        public Config build() {
            return c;
        }
    }
}
