// Stand-in for the Facebook SDK (a sign-in service that can't be had here): only what the app calls.
// It hands the login activity's result to the callback registered with LoginManager: RESULT_CANCELED
// is a cancel; any other result is a success when it carries a profile (LoginManager.EXTRA_PROFILE, a
// JSON object), else an error.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

public class CallbackManager {

    private FacebookCallback<LoginResult> loginCallback;

    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null)
            return false;
        if (resultCode == Activity.RESULT_CANCELED) {
            loginCallback.onCancel();
        } else {
            try {
                JSONObject profile = new JSONObject(data.getStringExtra(LoginManager.EXTRA_PROFILE));
                loginCallback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra(LoginManager.EXTRA_TOKEN), profile)));
            } catch (Exception e) {
                loginCallback.onError(new FacebookException("login failed: " + e));
            }
        }
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
