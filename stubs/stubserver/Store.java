// Stand-in for the apps' backend database: the replacement server's in-memory store. Tables of
// JSON records, single documents and files, loaded from /stubserver/seed.json and changed by the calls.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {
	final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
	final Map<String, JsonObject> docs = new HashMap<String, JsonObject>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	int uploads;

	/** The seed's "{base}" becomes the server's own URL and "{host}" its address. */
	Store(String base, String host) throws Exception {
		InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json");
		String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base).replace("{host}", host);
		in.close();
		for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
			if (e.getKey().equals("files")) {
				for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet())
					files.put(f.getKey(), f.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
			} else if (e.getValue().isJsonArray()) {
				for (JsonElement o : e.getValue().getAsJsonArray())
					table(e.getKey()).add(o.getAsJsonObject());
			} else {
				docs.put(e.getKey(), e.getValue().getAsJsonObject());
			}
		}
	}

	synchronized List<JsonObject> table(String name) {
		List<JsonObject> t = tables.get(name);
		if (t == null)
			tables.put(name, t = new ArrayList<JsonObject>());
		return t;
	}

	/** The first record whose field, as text, equals value ignoring case. */
	synchronized JsonObject first(String table, String field, String value) {
		if (value == null)
			return null;
		for (JsonObject o : table(table))
			if (value.equalsIgnoreCase(str(o, field)))
				return o;
		return null;
	}

	/** The records whose field, as a number, equals value. */
	synchronized JsonArray where(String table, String field, int value) {
		JsonArray list = new JsonArray();
		for (JsonObject r : table(table))
			if (num(r, field, 0) == value)
				list.add(r);
		return list;
	}

	JsonObject byId(String table, int id) {
		return first(table, "id", String.valueOf(id));
	}

	/** Stores the record under the next free id and returns it. */
	synchronized JsonObject add(String table, JsonObject o) {
		int max = 0;
		for (JsonObject r : table(table))
			max = Math.max(max, num(r, "id", 0));
		o.addProperty("id", max + 1);
		table(table).add(o);
		return o;
	}

	/** Keeps an uploaded file and returns the path it is served at. */
	synchronized String putFile(String fileName, byte[] data) {
		String ext = fileName != null && fileName.lastIndexOf('.') > 0 ? fileName.substring(fileName.lastIndexOf('.')) : ".png";
		String path = "/upload/u" + (++uploads) + ext.toLowerCase();
		files.put(path, data);
		return path;
	}

	synchronized byte[] file(String path) {
		return files.get(path);
	}

	static String str(JsonElement o, String field) {
		if (o == null || !o.isJsonObject())
			return null;
		JsonElement e = o.getAsJsonObject().get(field);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static int num(JsonElement o, String field, int def) {
		String s = str(o, field);
		return s == null || s.isEmpty() ? def : (int) Double.parseDouble(s);
	}
}
