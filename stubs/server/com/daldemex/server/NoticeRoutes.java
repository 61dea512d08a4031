package com.daldemex.server;

/** The server stand-in's endpoints of the notice screens. */
public final class NoticeRoutes {
	private final StandInServer server;

	NoticeRoutes(StandInServer server) {
		this.server = server;
	}
}
