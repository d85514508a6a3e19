package com.ixdelor.ismartandroid2.networkingProtocol;

/**
 * Commands of the FeiBi gateway (device type 1): on and off only.
 */
public class FeiBiGatewayCMD extends DeviceCMD {
}
