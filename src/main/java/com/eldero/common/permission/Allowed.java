/*
 * Admin rule per annotation: YES and NO set the flag, NULL leaves it, DEFAULT applies the
 * class-level default.
 */
package com.eldero.common.permission;

public enum Allowed {
    YES,NO,DEFAULT,NULL
}
