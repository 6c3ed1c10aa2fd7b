/*
 * Stand-in for OpenTok's Subscriber (com.opentok.android; the served facade cannot run without its
 * unserved native core). Only the constructor the app calls.
 */
package com.opentok.android;

import android.content.Context;

public class Subscriber extends SubscriberKit {

    public Subscriber(Context context, Stream stream) {
        super(context, stream);
    }
}
