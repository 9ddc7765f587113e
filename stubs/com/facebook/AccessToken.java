// Stand-in for the Facebook SDK (a sign-in service that can't be had here): only what the app calls.
// The token carries the profile that the login result gave, which newMeRequest answers with.
package com.facebook;

import org.json.JSONObject;

public class AccessToken {

    private final String token;
    final JSONObject profile;

    public AccessToken(String token, JSONObject profile) {
        this.token = token;
        this.profile = profile;
    }

    public String getToken() {
        return token;
    }
}
