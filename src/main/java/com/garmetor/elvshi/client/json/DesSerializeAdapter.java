package com.garmetor.elvshi.client.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads description and remark text, turning the server's HTML line breaks (&lt;br/&gt;) into
 * line breaks for plain TextViews. Writes the text as it is. Gson wraps it null-safe, so null
 * stays null.
 */
public class DesSerializeAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        return in.nextString().replaceAll("(?i)<br\\s*/?>", "\n");
    }
}
