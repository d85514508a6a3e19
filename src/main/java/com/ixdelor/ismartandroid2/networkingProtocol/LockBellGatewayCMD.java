package com.ixdelor.ismartandroid2.networkingProtocol;

/**
 * Commands of the lock bell gateway (device type 0): on and off only.
 */
public class LockBellGatewayCMD extends DeviceCMD {
}
