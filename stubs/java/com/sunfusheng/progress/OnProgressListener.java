// Stand-in for com.sunfusheng.progress.OnProgressListener (GlideImageView library, not served by any
// registry here).
package com.sunfusheng.progress;

public interface OnProgressListener {
    void onProgress(boolean isComplete, int percentage, long bytesRead, long totalBytes);
}
