// Stand-in for the Facebook SDK's FacebookException: only used as a parameter type.
package com.facebook;

public class FacebookException extends RuntimeException {
}
