package com.pelritec.datatarim.support;

/**
 * @CustomListener
 * @Desc Listener interface for the favourite sync handler
 */
public interface SyncFavsListener {
    /**
     * Called on success; FinishedFail is called on failure.
     */
    public void FinishedSuccess();

    public void FinishedFail();
}
