// Stand-in for the whiteboard SDK's conversion result: the scenes made from a document.
package com.herewhite.sdk.domain;

public class ConvertedFiles {
    private final Scene[] scenes;

    public ConvertedFiles(Scene[] scenes) {
        this.scenes = scenes;
    }

    public Scene[] getScenes() {
        return scenes;
    }
}
