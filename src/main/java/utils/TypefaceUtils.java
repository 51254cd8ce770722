package utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.Hashtable;

/**
 * Sets a font from the app's assets on a TextView; each font file is loaded once.
 */
public class TypefaceUtils {

    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    public static void setFont(Context context, TextView textView, String assetPath) {
        Typeface typeface = cache.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            cache.put(assetPath, typeface);
        }
        textView.setTypeface(typeface);
    }
}
