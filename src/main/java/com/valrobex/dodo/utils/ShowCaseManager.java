/*
 * Decides whether to show an onboarding showcase for an activity, and builds showcase targets at
 * the centre of a view. setShowCaseView asks SharedPreferencesManager whether the activity was
 * already guided and runs the callback only when it was not.
 */
package com.valrobex.dodo.utils;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.view.View;

import com.github.amlcurran.showcaseview.targets.Target;

public class ShowCaseManager {
    public static void setShowCaseView(String activityName, AddShowCaseView addShowCaseView) {
        if (!SharedPreferencesManager.getInstance().activityIsGuided(activityName)) {
            addShowCaseView.add();
        }
    }

    public static Target getTarget(Activity activity, int id) {
        View view = activity.findViewById(id);
        return getTarget(view);
    }

    /**
     * Captures the view's window position once: a 50-by-40 view at window (100, 200) gives (125,
     * 220). The view must already be laid out, since before layout its width and height are 0 and
     * the point falls on its top-left corner.
     */
    public static Target getTarget(View view) {
        final int x;
        final int y;

        int[] location = new int[2];
        view.getLocationInWindow(location);
        x = location[0] + view.getWidth() / 2;
        y = location[1] + view.getHeight() / 2;
        Log.e("坐标", "x: " + x + "y: " + y);
        return new Target() {
            @Override
            public Point getPoint() {
                return new Point(x, y);
            }
        };

    }


    public interface AddShowCaseView {
        public void add();
    }
}
