// Stand-in (stubs/) for the Facebook SDK's LoginBehavior: how the login is shown.
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}
