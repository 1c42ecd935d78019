// Stand-in for the Agora RTM SDK: options of a peer message.
package io.agora.rtm;

public class SendMessageOptions {
    public boolean enableOfflineMessaging;
}
