// Stand-in for the EaseMob chat SDK 2.x (not served): told when the chat connection opens or is lost.
package com.easemob;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
