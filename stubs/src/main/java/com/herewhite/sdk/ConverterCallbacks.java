// Stand-in for the whiteboard SDK's document conversion callbacks.
package com.herewhite.sdk;

import com.herewhite.sdk.domain.ConversionInfo;
import com.herewhite.sdk.domain.ConvertException;
import com.herewhite.sdk.domain.ConvertedFiles;

public interface ConverterCallbacks {
    void onProgress(Double progress, ConversionInfo conversionInfo);

    void onFinish(ConvertedFiles ppt, ConversionInfo conversionInfo);

    void onFailure(ConvertException e);
}
