package unnamed;

/**
 * The password masking of CryptoManager under the names the splash, reader and header code use
 * (initialize, forContext, defaultInstance, setInput, getPublicKey).
 */
public class AppInitializer extends CryptoManager {
}
