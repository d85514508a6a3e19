/*
 * Declares an empty class with no fields or methods.
 */
package com.ixdelor.server.music.http;

public class XiamiUrl {
}
