package com.daldemex.server;

import com.daldemex.server.StandInServer.Reply;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The server stand-in's endpoints of the start screens: splash and banner pictures. */
public final class StartRoutes {
	private final StandInServer server;

	StartRoutes(StandInServer server) {
		this.server = server;
		// Flash pages by subType (0 splash, 1 account assistant banner): {"data": {"picUrl"}}.
		server.route("/flashPageImage/getByType.action", request -> {
			JsonElement page = server.seed.object("flashPages").get(request.get("subType"));
			if (page == null) {
				return Reply.gzip(Accounts.error(1));
			}
			JsonObject data = page.getAsJsonObject();
			data.addProperty("picUrl", server.url(data.get("picUrl").getAsString()));
			JsonObject json = Accounts.error(0);
			json.add("data", data);
			return Reply.gzip(json);
		});
	}
}
