package com.fentazo.auctions.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that only tells its listener that the watched text changed.
 */
public class SimpleTextWatcher implements TextWatcher {

    public interface Listener {
        void onWatchedTextChanged();
    }

    private final Listener mListener;

    public SimpleTextWatcher(Listener listener) {
        mListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mListener != null) {
            mListener.onWatchedTextChanged();
        }
    }
}
