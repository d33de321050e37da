package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts tinted by outcome: green for success, red for error, with an optional leading icon.
 */
public final class StatusToast {

    private StatusToast() {
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return build(context, message, duration, 0xFF388E3C, withIcon ? android.R.drawable.checkbox_on_background : 0);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return build(context, message, duration, 0xFFD32F2F, withIcon ? android.R.drawable.ic_dialog_alert : 0);
    }

    private static Toast build(Context context, CharSequence message, int duration, int color, int iconRes) {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);

        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(24 * density);

        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setPadding(padding * 2, padding, padding * 2, padding);
        text.setBackground(background);
        if (iconRes != 0) {
            text.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            text.setCompoundDrawablePadding(padding);
        }

        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(text);
        return toast;
    }
}
