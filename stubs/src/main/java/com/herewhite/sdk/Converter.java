// Stand-in for the whiteboard SDK's document converter: makes one scene "1" whose ppt source is the URL.
package com.herewhite.sdk;

import android.os.Handler;
import android.os.Looper;

import com.herewhite.sdk.domain.ConversionInfo;
import com.herewhite.sdk.domain.ConvertException;
import com.herewhite.sdk.domain.ConvertedFiles;
import com.herewhite.sdk.domain.Scene;

public class Converter {
    public enum ConvertType { Static, Dynamic }

    private final String roomToken;

    public Converter(String roomToken) {
        this.roomToken = roomToken;
    }

    /** Posts onProgress(1.0) then onFinish; an empty URL or token posts onFailure. */
    public void startConvertTask(final String url, ConvertType type, final ConverterCallbacks callbacks) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (url == null || url.length() == 0 || roomToken == null || roomToken.length() == 0) {
                    callbacks.onFailure(new ConvertException("nothing to convert"));
                    return;
                }
                ConversionInfo info = new ConversionInfo();
                callbacks.onProgress(1.0d, info);
                callbacks.onFinish(new ConvertedFiles(new Scene[]{new Scene("1", url)}), info);
            }
        });
    }
}
