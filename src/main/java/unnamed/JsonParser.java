package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Reads and writes JSON through Gson. A plain instance uses Gson's defaults; JsonParserBuilder
 * makes one with extra type adapters.
 */
public class JsonParser {
    private final Gson gson;

    public JsonParser() {
        this(new Gson());
    }

    JsonParser(Gson gson) {
        this.gson = gson;
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public <T> T parse(String json, Class<T> classOfT) {
        return fromJson(json, classOfT);
    }

    public <T> T parseWithType(String json, Type typeOfT) {
        return fromJson(json, typeOfT);
    }
}
