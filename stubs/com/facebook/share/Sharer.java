// Stand-in (stubs/) for the Facebook SDK's Sharer: names the result of a share.
package com.facebook.share;

public interface Sharer {
    /** The result of a share that the user completed. */
    class Result {
    }
}
