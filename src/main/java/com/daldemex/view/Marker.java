/*
 * Is an empty interface that declares no methods to implement.
 */
package com.daldemex.view;

public interface Marker {
	
}
