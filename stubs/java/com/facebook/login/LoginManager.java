package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Stand-in for Facebook's login manager: logging out ends the session.
 */
public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
