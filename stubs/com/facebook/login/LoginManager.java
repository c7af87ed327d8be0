// Stand-in (stubs/) for the Facebook SDK's LoginManager: starts Facebook's login activity
// (com.facebook.FacebookActivity in the app's package) for a result, and turns that result,
// handed back through CallbackManager, into success, cancel or error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the audience, behavior and last requested permissions on one shared instance; a login
 * result comes back through the CallbackManager under request code 64206 to onLoginResult, which
 * sets the current AccessToken before calling onSuccess.
 */
public class LoginManager {
    private static final int LOGIN_REQUEST_CODE = 64206;
    private static final String FACEBOOK_ACTIVITY = "com.facebook.FacebookActivity";
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final String EXTRA_USER_ID = "user_id";
    private static final String EXTRA_ACCESS_TOKEN = "access_token";

    private static final LoginManager INSTANCE = new LoginManager();

    private DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
    private Set<String> requestedPermissions = Collections.emptySet();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public synchronized DefaultAudience getDefaultAudience() {
        return defaultAudience;
    }

    public synchronized LoginManager setDefaultAudience(DefaultAudience audience) {
        defaultAudience = audience;
        return this;
    }

    public synchronized LoginBehavior getLoginBehavior() {
        return loginBehavior;
    }

    public synchronized LoginManager setLoginBehavior(LoginBehavior behavior) {
        loginBehavior = behavior;
        return this;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        synchronized (this) {
            requestedPermissions = new LinkedHashSet<>(permissions);
        }
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), FACEBOOK_ACTIVITY);
        intent.putExtra(EXTRA_PERMISSIONS, permissions.toArray(new String[0]));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager,
                                 final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        onLoginResult(resultCode, data, callback);
                    }
                });
    }

    private void onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return;
        }
        String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
        String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
        if (resultCode != Activity.RESULT_OK || userId == null || userId.isEmpty()
                || token == null || token.isEmpty()) {
            callback.onError(new FacebookException("Facebook login failed: result code " + resultCode
                    + ", user id or access token missing"));
            return;
        }
        // Unlike the SDK, which reports what Facebook granted, this stub reports the permissions
        // last requested as granted, and a second login call before the first result arrives
        // replaces them.
        Set<String> granted;
        synchronized (this) {
            granted = requestedPermissions;
        }
        AccessToken accessToken = new AccessToken(token, userId, granted);
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onSuccess(new LoginResult(accessToken, granted));
    }
}
