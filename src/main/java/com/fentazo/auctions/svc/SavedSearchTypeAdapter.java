/*
 * Converts a SavedSearchEntry to and from JSON by hand for Gson. write emits a fixed set of
 * fields, keeping a null period as an explicit null. read takes null or an object and fills only
 * the fields it knows, skipping all other keys. From query_params only "q" is read back, as the
 * search term, and self_url is written but never read.
 */
package com.fentazo.auctions.svc;

import com.fentazo.auctions.svc.node.SavedSearchEntry;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.json.JSONObject;

public class SavedSearchTypeAdapter extends TypeAdapter<SavedSearchEntry> {
	@Override public void write(JsonWriter out, SavedSearchEntry value)
			throws IOException {
		out.beginObject();
		// a null period is written out explicitly
		if (value.getPeriod() == null) {
			// With serializeNulls off, JsonWriter drops a name paired with a null value, so it is
			// turned on just for this pair. Afterwards other nulls, such as a null name, are left
			// out.
			out.setSerializeNulls(true);
			out.name("period").nullValue();
			out.setSerializeNulls(false);
		} else {
			out.name("period").value(value.getPeriod());
		}

		out.name("name").value(value.getName());
		// The query map is serialised through org.json and inserted as raw JSON, so {"q":"lamp"}
		// stays a nested object rather than a string.
		out.name("query_params")
		   .jsonValue(new JSONObject(value.getQuery_params()).toString());
		out.name("base_url").value(value.base_url);
		out.name("row_id").value(value.getId());
		out.name("self_url").value(value.getSelfUrl());

		out.endObject();
	}

	@Override public SavedSearchEntry read(JsonReader in) throws IOException {
		SavedSearchEntry saved = new SavedSearchEntry();
		// A JSON null becomes a null entry rather than an empty one.
		if (in.peek() == JsonToken.NULL) {
			in.nextNull();
			saved = null;
		} else {
			in.beginObject();
			while (in.hasNext()) {
				switch (in.nextName()) {
					case "period":
						if (in.peek() == JsonToken.NULL) {
							in.nextNull();
							saved.setPeriod(null);
						} else {
							saved.setPeriod(in.nextString());
						}

						break;
					case "name":
						if (in.peek() == JsonToken.NULL) {
							in.nextNull();
							saved.setName(null);
						} else {
							saved.setName(in.nextString());
						}

						break;
					case "query_params":
						if (in.peek() == JsonToken.NULL) {
							in.nextNull();
						} else {
							in.beginObject();

							while (in.hasNext()) {
								switch (in.nextName()) {
									case "q":
										// Only "q" becomes the search term; every other query key
										// is skipped.
										saved.setSearchTerm(in.nextString());
										break;
									default:
										in.skipValue();
										break;
								}
							}

							in.endObject();
						}

						break;
					case "base_url":
						// Unlike period and name, a JSON null here or in row_id makes nextString
						// throw.
						saved.base_url = in.nextString();
						break;
					case "row_id":
						saved.setId(in.nextString());
						break;
					default:
						// Unknown keys, including the self_url that write emits, are skipped so
						// that reading can continue.
						in.skipValue();
						break;
				}
			}

			in.endObject();
		}

		return saved;
	}
}
