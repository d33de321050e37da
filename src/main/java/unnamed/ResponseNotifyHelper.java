/*
 * Immutable pairing of a tag with a response object, compared and hashed by both values.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ResponseNotifyHelper {
    public final String tag;
    public final Object response;

    /**
     * Both arguments must be non-null. These checks are what let hashCode dereference the fields
     * directly.
     */
    public ResponseNotifyHelper(String TAG, Object response) {
        Intrinsics.checkNotNullParameter(TAG, "TAG");
        Intrinsics.checkNotNullParameter(response, "response");
        this.tag = TAG;
        this.response = response;
    }

    public final Object getResponse() {
        return this.response;
    }

    public final String getTag() {
        return this.tag;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ResponseNotifyHelper)) {
            return false;
        } else {
            ResponseNotifyHelper helper = (ResponseNotifyHelper) other;
            // The response is compared through its own equals, so equality depends on that type's
            // implementation.
            if (!Intrinsics.areEqual(this.tag, helper.tag)) {
                return false;
            } else if (!Intrinsics.areEqual(this.response, helper.response)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public int hashCode() {
        // Combines the tag hash and the response hash with multiplier 31, which stays consistent
        // with equals.
        return this.tag.hashCode() * 31 + this.response.hashCode();
    }

    public String toString() {
        return "ResponseNotifyHelper(TAG=" + this.tag + ", response=" + this.response + ")";
    }
}
