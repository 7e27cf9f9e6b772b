package com.facebook;

/**
 * Stand-in for Facebook's error type: a failed sign-in, or the error of a Graph response.
 */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
