// Stand-in for the Pollfish SDK's Position: only the position the app uses.
package com.pollfish.constants;

public enum Position {
	MIDDLE_LEFT
}
