/*
 * Stand-in for OpenTok's Stream (com.opentok.android): a named published stream. The local
 * session never receives one; kept so the app's listener code compiles and runs.
 */
package com.opentok.android;

public class Stream {

    private final String mName;

    public Stream(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
