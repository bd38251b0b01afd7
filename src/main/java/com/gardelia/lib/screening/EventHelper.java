/*
 * Defines cast event id constants. onEvent only writes each event as a debug log entry of the form
 * code = id,value = msg under the tag CastEventHelper, and it ignores the context.
 */
package com.gardelia.lib.screening;

import android.content.Context;

import com.common.XXCA.utils.log.LogUtils;

public class EventHelper {

    public static final String CAST_FAILURE = "cast_failure";
    public static final String CAST_SERVER_SUCCESS = "cast_server_success";
    public static final String CAST_SERVER_TIME_OUT = "cast_server_time_out";

    public static void onEvent(Context context, String eventId, String msg) {
        LogUtils.d("CastEventHelper", "code = " + eventId + ",value = " + msg);
    }

}
