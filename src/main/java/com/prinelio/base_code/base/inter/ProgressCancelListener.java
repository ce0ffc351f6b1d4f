/*
 * Declares one callback, onCancelProgress, with no arguments or result.
 */
package com.prinelio.base_code.base.inter;

public interface ProgressCancelListener {

    void onCancelProgress();
}
