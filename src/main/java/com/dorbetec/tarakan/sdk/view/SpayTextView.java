package com.dorbetec.tarakan.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class SpayTextView extends TextView {
    public static final String ROBOTOCONDENSED = "fontRobotoCondensed";
    public static final String MONTSERRATREGULAR = "fontMontserratRegular";
    public static final String MONTSERRATMEDIUM = "fontMontserratMedium";
    public static final String NOTOSANS = "fontNotoSans";
    public static final String ROBOTOMEDIUM = "fontRobotoMedium";
    public static final String ROBOTOBOLD = "fontRobotoBold";
    public static final String ROBOTOREGULAR = "fontRobotoRegular";

    public SpayTextView(Context context) {
        super(context);
    }

    public SpayTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpayTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

     /**
     * Set the Text with a typeface and style
     *
     * @param Text          text
     * @param Font          font
     * @param Style         style
     */
    public void setText(CharSequence Text, Typeface Font, int Style){
        // The text is set first and the typeface second. The style is a Typeface constant such as
        // Typeface.BOLD.
        setText(Text, BufferType.NORMAL);
        setTypeface(Font,Style);
    }
    /**
     * Set the Text with a typeface in normal style
     *
     * @param Text          text
     * @param Font          font
     */
    public void setText(CharSequence Text, Typeface Font){
        setText(Text, BufferType.NORMAL);
        setTypeface(Font,Typeface.NORMAL);
    }
    /**
     * Set the Text from a string resource with a typeface and style
     *
     * @param Text          text
     * @param Font          font
     * @param Style         style
     */
    public void setText(int Text, Typeface Font, int Style){
        // getString throws Resources.NotFoundException if the id is not a string resource.
        setText(getContext().getResources().getString(Text), BufferType.NORMAL);
        setTypeface(Font,Style);
    }
    /**
     * Set the Text from a string resource with a typeface in normal style
     *
     * @param Text          text
     * @param Font          font
     */
    public void setText(int Text, Typeface Font){
        // Same as the overload above, but always uses Typeface.NORMAL.
        setText(getContext().getResources().getString(Text), BufferType.NORMAL);
        setTypeface(Font,Typeface.NORMAL);
    }
}
