package unnamed;

/**
 * The screen helpers (permissions, dialogs, action bars, window modes) under the name the report
 * and search screens use; they are AppUtils2's.
 */
public class UiUtils extends AppUtils2 {
}
