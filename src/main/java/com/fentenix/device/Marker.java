/*
 * Declares an empty interface with no methods or constants.
 */
package com.fentenix.device;

public interface Marker {
}
