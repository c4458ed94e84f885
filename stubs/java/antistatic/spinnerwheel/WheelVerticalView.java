/*
 * Stand-in for android-spinnerwheel's antistatic.spinnerwheel.WheelVerticalView (no Maven registry
 * serves the library): the vertical wheel that layouts name (dialog_custom_view_date_picker). The
 * stand-in AbstractWheel already draws and turns as a vertical wheel.
 */
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

public class WheelVerticalView extends AbstractWheel {

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
