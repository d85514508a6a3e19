package com.ixdelor.ismartandroid2.utils;

/**
 * The build type that picks the servers. The servers themselves are in PublishHelperApp, whose
 * static methods callers reach through this name too.
 */
public class PublishHelper extends PublishHelperApp {
    public enum BuildType {
        Release, Test, Custom
    }
}
