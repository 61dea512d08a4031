package com.daldemex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/** The server stand-in's seed content: every stubs/server/seed/*.json merged into one object. */
public final class Seed {
	public final JsonObject data = new JsonObject();

	static Seed load() {
		Seed seed = new Seed();
		File[] files = new File("stubs/server/seed").listFiles((dir, name) -> name.endsWith(".json"));
		if (files != null) {
			for (File file : files) {
				try {
					JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()),
							StandardCharsets.UTF_8)).getAsJsonObject();
					for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
						seed.data.add(entry.getKey(), entry.getValue());
					}
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return seed;
	}

	/** A fresh copy of a seeded array, so that changes stay with one server. */
	public JsonArray array(String name) {
		return data.has(name) ? data.getAsJsonArray(name).deepCopy() : new JsonArray();
	}

	public JsonObject object(String name) {
		return data.has(name) ? data.getAsJsonObject(name).deepCopy() : new JsonObject();
	}
}
