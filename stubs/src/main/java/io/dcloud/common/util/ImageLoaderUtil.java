// Stand-in for the DCloud runtime (not served): image loader set-up; this host loads no images.
package io.dcloud.common.util;

import android.content.Context;

public class ImageLoaderUtil {
    public static void initImageLoaderL(Context context) {
    }
}
