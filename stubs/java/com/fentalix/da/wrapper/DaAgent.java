package com.fentalix.da.wrapper;

import android.content.Context;

/**
 * Stand-in for the billing SDK wrapper (payment and trial service). It answers unpaid and grants
 * no trial; only a test's own call to {@link #setCanTryUse} grants one.
 */
public class DaAgent {
    private static DaAgent instance;
    private boolean tryUse;

    public static DaAgent getInstance(Context context) {
        if (instance == null) {
            instance = new DaAgent();
        }
        return instance;
    }

    /** Whether the billing service lets the user try a paid theme. */
    public boolean canTryUse() {
        return tryUse;
    }

    /** For tests only: what the billing service answers to canTryUse. */
    public void setCanTryUse(boolean tryUse) {
        this.tryUse = tryUse;
    }

    /** Asks the billing service to pay the given points: the stand-in answers unpaid. */
    public void pay(Context context, int payPoint, DaListener listener) {
        listener.onResult(false);
    }

    /** Closes the connection to the billing service. */
    public void close(Context context, DaListener listener) {
        if (listener != null) {
            listener.onResult(true);
        }
    }
}
