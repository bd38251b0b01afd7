package com.gardelia.lib.screening.listener;

import android.content.Intent;

/**
 * 功能：申请录屏权限
 */
public interface OnRequestMediaProjectionResultCallback {
    //申请录屏权限
    void onMediaProjectionResult(int RequestCode, Intent Data);
}
