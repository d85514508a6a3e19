package com.ixnezo.wukit.clibinterface;

/**
 * Data record that the kit hands to or gets from the native device library; no member is read in Java.
 */
public class ClibRfSlaveSlf {
}
