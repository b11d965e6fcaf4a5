// Stand-in for the Google ad SDK, which can't be had here: no ad network is reached.
package com.google.ads;

/** A request for an ad. */
public class AdRequest {
	public enum ErrorCode {
		NETWORK_ERROR
	}
}
