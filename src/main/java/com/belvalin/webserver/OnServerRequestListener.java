/*
 * Callback for a web server that receives GET/HEAD request content or a bad-request reason string.
 */
package com.belvalin.webserver;

public interface OnServerRequestListener {

    void onGetHeadRequest(String httpContent);
     void onBadRequest(String reason);

}
