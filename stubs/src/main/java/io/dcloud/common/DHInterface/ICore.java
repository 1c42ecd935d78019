// Stand-in for the DCloud runtime (not served): the runtime core and the listener told when it is up.
package io.dcloud.common.DHInterface;

public interface ICore {
    interface ICoreStatusListener {
        void onCoreInitEnd(ICore core);

        boolean onCoreStop();

        void onCoreReady(ICore core);
    }
}
