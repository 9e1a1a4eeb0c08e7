// Stand-in for Facebook Audience Network's Ad type (com.facebook.ads), which this build cannot get.
package com.facebook.ads;

public interface Ad {
}
