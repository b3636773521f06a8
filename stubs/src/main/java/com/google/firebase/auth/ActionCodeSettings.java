// Stand-in for Firebase Auth's ActionCodeSettings (a sign-in service, not rebuilt): keeps what it is given;
// no email link is ever sent.
package com.google.firebase.auth;

/**
 * Unlike Firebase Auth's ActionCodeSettings, this stub offers no getters such as getUrl() or
 * getHandleCodeInApp() and no iOS bundle setting, so the values it keeps can be seen only through
 * toString().
 */
public class ActionCodeSettings {

    private final String url;
    private final boolean handleCodeInApp;
    private final String androidPackageName;
    private final boolean androidInstallApp;
    private final String androidMinimumVersion;

    private ActionCodeSettings(Builder builder) {
        this.url = builder.url;
        this.handleCodeInApp = builder.handleCodeInApp;
        this.androidPackageName = builder.androidPackageName;
        this.androidInstallApp = builder.androidInstallApp;
        this.androidMinimumVersion = builder.androidMinimumVersion;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "ActionCodeSettings{url=" + url + ", handleCodeInApp=" + handleCodeInApp + ", androidPackageName="
                + androidPackageName + ", androidInstallApp=" + androidInstallApp + ", androidMinimumVersion="
                + androidMinimumVersion + "}";
    }

    public static class Builder {

        private String url;
        private boolean handleCodeInApp;
        private String androidPackageName;
        private boolean androidInstallApp;
        private String androidMinimumVersion;

        private Builder() {
        }

        public Builder setAndroidPackageName(String packageName, boolean installIfNotAvailable, String minimumVersion) {
            this.androidPackageName = packageName;
            this.androidInstallApp = installIfNotAvailable;
            this.androidMinimumVersion = minimumVersion;
            return this;
        }

        public Builder setHandleCodeInApp(boolean status) {
            this.handleCodeInApp = status;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public ActionCodeSettings build() {
            if (url == null) {
                throw new IllegalArgumentException("Cannot build ActionCodeSettings with null URL. Call #setUrl(String) before calling build()");
            }
            return new ActionCodeSettings(this);
        }
    }
}
