/* Stand-in for Fresco 1.13.0 (com.facebook.fresco): see drawee/view/SimpleDraweeView for why. The
   stand-in view needs no set-up, so initialize does nothing. */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    public static void initialize(Context context) {
    }
}
