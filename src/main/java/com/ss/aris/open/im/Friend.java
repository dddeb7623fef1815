/*
 * Plain holder of a chat contact's id, name and avatar, all public and mutable.
 */
package com.ss.aris.open.im;

/**
 * Someone the user chats with.
 */
public class Friend {

    public String id;
    public String name;
    public String avatar;

    public Friend(String id, String name, String avatar) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
    }
}
