package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Body of the readMdrm and createTransaction requests: the JSON object a caller built with
 * JsonBuilder, written as it is.
 */
@JsonAdapter(ApiRequest.Adapter.class)
public final class ApiRequest {

    private final JsonObject body;

    public ApiRequest(JsonObject body) {
        this.body = body;
    }

    public JsonObject getBody() {
        return body;
    }

    public static final class Adapter extends TypeAdapter<ApiRequest> {
        private static final TypeAdapter<JsonElement> ELEMENT = new Gson().getAdapter(JsonElement.class);

        public Adapter() {
        }

        @Override
        public void write(JsonWriter out, ApiRequest value) throws IOException {
            ELEMENT.write(out, value == null ? null : value.body);
        }

        @Override
        public ApiRequest read(JsonReader in) throws IOException {
            return new ApiRequest(ELEMENT.read(in).getAsJsonObject());
        }
    }
}
