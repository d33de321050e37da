package unnamed;

/**
 * The same Gson reader and writer as JsonParser, under the name some screens use.
 */
public class JsonConverter extends JsonParser {
}
