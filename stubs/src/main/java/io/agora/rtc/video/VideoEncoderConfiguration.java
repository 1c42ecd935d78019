// Stand-in for the Agora RTC SDK: the video encoder settings the app chooses.
package io.agora.rtc.video;

/**
 * Holds only the settings the app sets, with two frame rates and two size presets where the SDK
 * offers many more.
 */
public class VideoEncoderConfiguration {

    public static class VideoDimensions {
        public int width;
        public int height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
    public enum FRAME_RATE { FRAME_RATE_FPS_15, FRAME_RATE_FPS_24 }
    public enum ORIENTATION_MODE { ORIENTATION_MODE_ADAPTIVE, ORIENTATION_MODE_FIXED_PORTRAIT }
    public static final VideoDimensions VD_640x480 = new VideoDimensions(640, 480);
    public static final VideoDimensions VD_640x360 = new VideoDimensions(640, 360);
    public VideoDimensions dimensions;
    public FRAME_RATE frameRate;
    public int bitrate;
    public ORIENTATION_MODE orientationMode;
    public int mirrorMode;

    public VideoEncoderConfiguration(VideoDimensions dimensions, FRAME_RATE frameRate, int bitrate,
                                     ORIENTATION_MODE orientationMode) {
        this.dimensions = dimensions;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.orientationMode = orientationMode;
    }
}
