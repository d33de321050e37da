package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Groups the digits of a price field by thousands with dots as the user types, as prices are
 * shown elsewhere: 15000 becomes "15.000". Anything but digits is dropped.
 */
public class PriceTextWatcher implements TextWatcher {
    public EditText editText;

    public PriceTextWatcher(EditText editText) {
        this.editText = editText;
    }

    /**
     * The digits of a formatted price: "15.000" gives "15000".
     */
    public static String stripFormatting(String text) {
        return text.replaceAll("[^0-9]", "");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The watcher is taken off while the text is replaced, so the change does not call it again.
     * The cursor goes to the end.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String digits = stripFormatting(editable.toString());
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                formatted.append('.');
            }
            formatted.append(digits.charAt(i));
        }
        if (!formatted.toString().equals(editable.toString())) {
            editText.removeTextChangedListener(this);
            editText.setText(formatted.toString());
            editText.setSelection(formatted.length());
            editText.addTextChangedListener(this);
        }
    }
}
