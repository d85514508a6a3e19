package com.ixnezo.clib;

/**
 * Data record of the native device library; filled by the library, no member is read in Java.
 */
public class AcTempCurve {
}
