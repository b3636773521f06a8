// Working replacement of Firebase Dynamic Links' DynamicLink (firebase-dynamic-links is not served): the link
// is built locally, with no link service: the short link is a URI under the domain prefix that carries the
// long link as its `link` parameter and the Android parameters as `apn` / `amv`.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public final class DynamicLink {

    private DynamicLink() {
    }

    public static final class Builder {

        private Uri link;
        private String domainUriPrefix;
        private AndroidParameters androidParameters;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            this.androidParameters = androidParameters;
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            if (domainUriPrefix == null || domainUriPrefix.isEmpty()) {
                return Tasks.forException(new FirebaseException("Missing domain URI prefix"));
            }
            if (link == null) {
                return Tasks.forException(new FirebaseException("Missing deep link"));
            }
            Uri prefix = Uri.parse(domainUriPrefix);
            if (!"https".equals(prefix.getScheme()) && !"http".equals(prefix.getScheme()) || prefix.getHost() == null) {
                return Tasks.forException(new FirebaseException("Invalid domain URI prefix: " + domainUriPrefix));
            }
            Uri.Builder shortLink = prefix.buildUpon().appendQueryParameter("link", link.toString());
            if (androidParameters != null) {
                shortLink.appendQueryParameter("apn", androidParameters.packageName);
                if (androidParameters.minimumVersion > 0) {
                    shortLink.appendQueryParameter("amv", String.valueOf(androidParameters.minimumVersion));
                }
            }
            // The task is already complete and uses no network, unlike Firebase, which asks its
            // link service for a short path.
            return Tasks.forResult(new ShortDynamicLink(shortLink.build()));
        }
    }

    public static final class AndroidParameters {

        final String packageName;
        final int minimumVersion;

        private AndroidParameters(Builder builder) {
            this.packageName = builder.packageName;
            this.minimumVersion = builder.minimumVersion;
        }

        public static final class Builder {

            private final String packageName;
            private int minimumVersion;

            public Builder(String packageName) {
                this.packageName = packageName;
            }

            public Builder setMinimumVersion(int minimumVersion) {
                this.minimumVersion = minimumVersion;
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters(this);
            }
        }
    }
}
