package unnamed;

/**
 * The JSON parser a screen hands to DownloadManagerUtils.startDownload, which uses it to pass the
 * publication on to the login when no user is signed in.
 */
public class DownloadOptions extends JsonParser {
}
