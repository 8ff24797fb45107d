package c.c.a.a.c.b;

import android.app.Activity;

import app.keyboard.d_2;

/**
 * Stand-in for an obfuscated outside library with no served package: the launcher hands it the
 * activity and a listener on resume, and it accepts both and does nothing.
 */
public class c_2 {
    public static void a(Activity activity, d_2 listener) {
    }
}
