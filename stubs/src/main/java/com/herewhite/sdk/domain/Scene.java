// Stand-in for the whiteboard SDK's scene: a name and, for document pages, the page's source URL.
package com.herewhite.sdk.domain;

public class Scene {
    private final String name;
    private final String pptSrc;

    public Scene(String name, String pptSrc) {
        this.name = name;
        this.pptSrc = pptSrc;
    }

    public String getName() {
        return name;
    }

    public String getPptSrc() {
        return pptSrc;
    }
}
