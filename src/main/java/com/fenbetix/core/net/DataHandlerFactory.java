/*
 * Gives out a new DataHandler each time one is needed.
 */
package com.fenbetix.core.net;

public interface DataHandlerFactory {

	public DataHandler newDataHandler();
}
