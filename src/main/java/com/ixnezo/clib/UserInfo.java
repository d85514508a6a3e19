package com.ixnezo.clib;

/**
 * What the native device library reports of a logged-in user (or device login): its devices.
 */
public class UserInfo {
    public DevInfo[] dev;
}
