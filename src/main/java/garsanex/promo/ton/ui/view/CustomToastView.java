/*
 * Styled text view used as a toast body: centred light text at 20 sp over a toast background
 * drawable, with 48 px padding and the message set through setMessage.
 */
package garsanex.promo.ton.ui.view;

import garsanex.promo.ton.R;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomToastView extends AppCompatTextView {

    public CustomToastView(Context context) {
        super(context);

        setPadding(48, 48, 48, 48);
        setGravity(Gravity.CENTER);
        setTextColor(getResources().getColor(R.color.text_light));
        setBackgroundResource(R.drawable.toast_bg);
        setTextSize(20);

    }

    public void setMessage(String message) {
        setText(message);
    }
}
