// Stand-in for the whiteboard SDK's URL rewrite hook.
package com.herewhite.sdk.domain;

public interface UrlInterrupter {
    String urlInterrupter(String sourceUrl);
}
