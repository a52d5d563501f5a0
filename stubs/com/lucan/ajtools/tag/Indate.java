/*
 * Stand-in for the com.lucan.ajtools build tool's tag, which can't be had here: the build variant
 * that an @AJDelete mark applies to.
 */
package com.lucan.ajtools.tag;

public enum Indate {
    OUTER
}
