/*
 * Appends the given id as the anchor of Gson's troubleshooting page link.
 */
package unnamed;

public class TroubleshootingLinks {
  public static String getTroubleshootingUrl(String id) {
    return "https://github.com/google/gson/blob/main/Troubleshooting.md#" + id;
  }
}
