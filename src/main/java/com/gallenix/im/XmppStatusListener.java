/*
 * Turns app-wide broadcasts with the action com.gallenix.im.action.xmpp into calls on abstract
 * methods that a subclass supplies. The constructor stores the Context and registers the receiver
 * at once, so events can arrive as soon as the object exists, and they keep arriving until
 * unregisterReceiver is called. An integer EventId extra in each broadcast picks the callback.
 */
package com.gallenix.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class XmppStatusListener {

    private Context mContext = null;
    private BroadcastReceiver mReceiver;

    public XmppStatusListener(Context context) {

        super();
        mContext = context;
        registerReceiver();
    }

    public void registerReceiver() {

        // The receiver is kept in mReceiver so that unregisterReceiver can remove the same
        // instance. Calling this method again replaces the field with a new receiver.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.gallenix.im.action.xmpp")) {
                    // A broadcast without EventId reads as 0, which matches no case and is
                    // ignored.
                    final int EventId = intent.getIntExtra("EventId", 0);
                    switch (EventId) {
                        // Events 1 and 5 both lead to connectionSuccessful, while 2, 3 and 8 have
                        // no case in this switch.
                        case 1:
                            connectionSuccessful();
                            break;
                        case 4:
                            connectionFailed();
                            break;
                        case 5:
                            connectionSuccessful();
                            break;
                        case 6:
                            connectionClosedOnError();
                            break;
                        case 7:
                            reconnectingIn();
                            break;
                        case 9:
                            MainReLoadFriend();
                            break;
                        case 10:
                            reLogin();
                            break;
                        default:
                            break;
                    }
                    // A second switch handles refresh, so event 7 calls reconnectingIn and then
                    // refresh with the JID extra, while event 8 only refreshes.
                    switch (EventId) {
                        case 7:
                        case 8:
                            refresh(intent.getStringExtra("JID"));
                            break;
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.gallenix.im.action.xmpp");
        mContext.registerReceiver(mReceiver, filter);
    }

    public void unregisterReceiver() {

        // Unregistering a receiver that is not registered throws, and here the exception is caught
        // and its stack trace printed.
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * No branch of the receiver above calls connectionClosed.
     */
    public abstract void connectionClosed();

    public abstract void connectionClosedOnError();

    public abstract void connectionFailed();

    public abstract void connectionSuccessful();

    public abstract void reconnectingIn();

    public abstract void refresh(String from);

    public abstract void MainReLoadFriend();

    public abstract void reLogin();

}
