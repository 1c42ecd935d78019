// Stand-in for NoHttp (not on Maven Central): a GET that saves its body as a file in a folder.
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;

import java.io.File;

public class DownloadRequest extends Request<Void> {
    final File file;
    final boolean deleteOld;

    /** Without a file name the last segment of the URL path is used; isRange is ignored. */
    public DownloadRequest(String url, String fileFolder, String fileName, boolean isRange, boolean isDeleteOld) {
        super(url, RequestMethod.GET);
        if (fileName == null || fileName.length() == 0) {
            String path = url.replaceFirst("[?#].*$", "");
            fileName = path.substring(path.lastIndexOf('/') + 1);
        }
        file = new File(fileFolder, fileName);
        deleteOld = isDeleteOld;
    }
}
