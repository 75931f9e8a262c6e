/*
 * Base for clickable text spans that draw in the app's main color with no underline; each subclass
 * supplies only onClick.
 */
package app.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.application.DemoApplication;

public abstract class AgreementSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(DemoApplication.getInstance().getResources().getColor(R.color.main_color));
        ds.setUnderlineText(false);
    }
}
