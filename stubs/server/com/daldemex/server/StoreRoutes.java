package com.daldemex.server;

/** The server stand-in's endpoints of the store screens. */
public final class StoreRoutes {
	private final StandInServer server;

	StoreRoutes(StandInServer server) {
		this.server = server;
	}
}
