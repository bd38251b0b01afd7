/*
 * No-op cast callback that ignores both success and failure results.
 */
package com.example.toupingapp_android

import com.galdania.cast.listener.DmCastStartCallBack

class MainActivityOnCreateSeekCastCallback() : DmCastStartCallBack {
    override fun onSuccess() { }
    override fun onFail(code: Int, msg: String?) { }
}
