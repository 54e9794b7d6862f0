/*
 * A checked exception carrying only a message, thrown for instance by VansMapBroker for an unknown
 * map name.
 */
package com.ixlaro.api.util;

public class VansException extends Exception {

	public VansException(String message) {
		super(message);
	}
}
