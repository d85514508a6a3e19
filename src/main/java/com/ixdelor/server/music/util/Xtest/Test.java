/*
 * Defines an empty main method, so running it does nothing.
 */
package com.ixdelor.server.music.util.Xtest;

public class Test {

  public static void main(String[] args) {
  }
}
