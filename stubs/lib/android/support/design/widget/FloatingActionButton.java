package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Stands in for the design library's FloatingActionButton: a plain ImageButton.
 */
public class FloatingActionButton extends ImageButton {
    /**
     * The real class has three constructors.
     */
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
