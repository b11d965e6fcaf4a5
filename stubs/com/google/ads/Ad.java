// Stand-in for the Google ad SDK, which can't be had here: no ad network is reached.
package com.google.ads;

/** Something that shows ads. */
public interface Ad {
}
