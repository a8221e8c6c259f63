// Stand-in for speedySelector's SelectorTextView (net.soulwolf, not served): a TextView whose state look comes from its background.
package net.soulwolf.widget.speedyselector.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SelectorTextView extends TextView {

    public SelectorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
