// Stand-in for the DCloud runtime (not served): the app's splash provider, shown and closed by startWebApp.
package io.dcloud.common.DHInterface;

import android.content.Context;

public interface IOnCreateSplashView {
    Object onCreateSplash(Context context);

    void onCloseSplash();
}
