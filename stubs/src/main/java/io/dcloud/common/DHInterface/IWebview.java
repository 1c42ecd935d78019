// Stand-in for the DCloud runtime (not served): the web view a plug-in call comes from.
package io.dcloud.common.DHInterface;

public interface IWebview {
    IApp obtainApp();
}
