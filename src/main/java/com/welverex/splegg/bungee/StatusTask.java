/*
 * A Runnable that sends the server status through its BungeeMessenger on every run, printing any
 * IOException instead of throwing it.
 */
package com.welverex.splegg.bungee;

import java.io.IOException;

public class StatusTask implements Runnable {

    private BungeeMessenger messenger;

    public StatusTask(BungeeMessenger postman) {
        messenger = postman;
    }

    @Override
    public void run() {
        try {
            messenger.sendServerStatus();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
