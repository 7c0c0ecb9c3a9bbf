/*
 * Shared helpers: the base address used to look up a post by id, verbose logging under one tag,
 * and a toast shown centred vertically.
 */
package app.valreza;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

public class Cons {
    public static final String HOST = "https://items.example/Prod/item/";

    public static void log(String s)
    {
        Log.v("prinst", s);
    }

    /**
     * Uses LENGTH_LONG when longDuration is true and LENGTH_SHORT otherwise; the text comes from a
     * string resource.
     */
    public static void toast(Context context, int resId, boolean longDuration)
    {
        Toast toast = Toast.makeText(context, resId, longDuration? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
        toast.show();
    }
}
