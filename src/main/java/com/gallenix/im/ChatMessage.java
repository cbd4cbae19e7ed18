/*
 * Chat message record that adds a local id, a read flag and a friend name to xmppMsgObj. It can be
 * built from a message string, built empty, or built by copying another xmppMsgObj.
 */
package com.gallenix.im;

public class ChatMessage extends xmppMsgObj {


    int id, IsRead;
    String friend;

    public ChatMessage(String msg) {

        super(msg);
    }

    public ChatMessage() {

    }

    /**
     * Runs xmppMsgObj's no-argument constructor first, then copies nine fields one by one. id,
     * IsRead and friend are not copied, so they stay 0, 0 and null.
     */
    public ChatMessage(xmppMsgObj obj) {

        setDate(obj.getDate());
        setFrom(obj.getFrom());
        setLength(obj.getLength());
        setTo(obj.getTo());
        setFileName(obj.getFileName());
        setType(obj.getType());
        setMsg(obj.getMsg());
        setLat(obj.getLat());
        setLng(obj.getLng());
    }


    public int getId() {

        return id;
    }

    public void setId(int id) {

        this.id = id;
    }

    public int getIsRead() {

        return IsRead;
    }

    public void setIsRead(int isRead) {

        IsRead = isRead;
    }

    public String getFriend() {

        return friend;
    }

    public void setFriend(String friend) {

        this.friend = friend;
    }
}
