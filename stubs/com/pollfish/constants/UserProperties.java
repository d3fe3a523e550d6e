// Stand-in for the Pollfish SDK's UserProperties: accepts the Facebook id and does nothing with it.
package com.pollfish.constants;

public class UserProperties {
	public void setFacebookId(String facebookId) {
	}
}
