// Stand-in for the whiteboard SDK's image insert request: centre, size and URL.
package com.herewhite.sdk.domain;

public class ImageInformationWithUrl {
    private final double width, height;
    private final String url;

    public ImageInformationWithUrl(double centerX, double centerY, double width, double height, String url) {
        this.width = width;
        this.height = height;
        this.url = url;
    }

    public double getWidth() { return width; }
    public double getHeight() { return height; }
    public String getUrl() { return url; }
}
