// Stand-in for the DCloud runtime (not served): the web app's root view, holding its main view.
package io.dcloud.common.DHInterface;

import android.view.View;

public interface IWebAppRootView {
    View obtainMainView();
}
