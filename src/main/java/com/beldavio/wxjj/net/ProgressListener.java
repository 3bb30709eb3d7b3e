/*
 * transferredBytes is cumulative: ProgressOutputStream passes its running total, not the size of
 * each chunk.
 */
package com.beldavio.wxjj.net;

/**
 * 类似下载时候的回调函数，即如果数据写入网络时有新状态，立即回调函数。
 */
public interface ProgressListener {
    void onProgress(long transferredBytes);
}
