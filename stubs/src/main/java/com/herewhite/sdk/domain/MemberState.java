// Stand-in for the whiteboard SDK's drawing tool state.
package com.herewhite.sdk.domain;

public class MemberState {
    private int[] strokeColor;
    private String currentApplianceName;
    private double strokeWidth;
    private double textSize;

    public void setStrokeColor(int[] strokeColor) { this.strokeColor = strokeColor; }
    public void setCurrentApplianceName(String name) { this.currentApplianceName = name; }
    public void setStrokeWidth(double strokeWidth) { this.strokeWidth = strokeWidth; }
    public void setTextSize(double textSize) { this.textSize = textSize; }
    public int[] getStrokeColor() { return strokeColor; }
    public String getCurrentApplianceName() { return currentApplianceName; }
    public double getStrokeWidth() { return strokeWidth; }
    public double getTextSize() { return textSize; }
}
