/*
 * A helper for Activities that colours the status bar from the app's colorPrimaryDark resource.
 */
package com.teldabex.Utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

import com.teldabex.farmersvendor.R;

public class Tools {

    /**
     * On Lollipop and up, paints the status bar in colorPrimaryDark. Older versions keep theirs.
     */
    public static void systemBarLolipop(Activity act) {
        // setStatusBarColor exists only from API 21, so older devices skip the whole block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = act.getWindow();
            // The window must draw system bar backgrounds and must not be translucent, or the
            // colour set next has no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(act, R.color.colorPrimaryDark));
        }
    }
}
