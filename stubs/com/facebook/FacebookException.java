// Stand-in (stubs/) for the Facebook SDK's FacebookException: a failed login or share.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
