package unnamed;

import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapterFactory;

/**
 * Builds a JsonParser whose Gson also uses the registered adapters.
 */
public class JsonParserBuilder {
    private final GsonBuilder builder = new GsonBuilder();

    public JsonParserBuilder registerTypeAdapter(TypeAdapterFactory factory) {
        builder.registerTypeAdapterFactory(factory);
        return this;
    }

    public JsonParser build() {
        return new JsonParser(builder.create());
    }
}
