package com.ixnezo.clib;

/**
 * State of an air-conditioner plug as the native device library reports it.
 */
public class AirPlug {
    public int room_temp;
    public int temp;
}
