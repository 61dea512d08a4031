package com.daldemex.server;

/** The server stand-in's endpoints of the account screens. */
public final class AccountRoutes {
	private final StandInServer server;

	AccountRoutes(StandInServer server) {
		this.server = server;
	}
}
