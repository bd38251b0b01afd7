package com.gardelia.lib.screening;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gardelia.lib.screening.bean.ClingDeviceInfo;
import com.gardelia.lib.screening.bean.MediaInfo;
import com.gardelia.lib.screening.listener.DLNAControlCallback;
import com.gardelia.lib.screening.listener.DLNADeviceConnectListener;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.support.avtransport.callback.GetPositionInfo;
import org.fourthline.cling.support.avtransport.callback.Pause;
import org.fourthline.cling.support.avtransport.callback.Play;
import org.fourthline.cling.support.avtransport.callback.Seek;
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI;
import org.fourthline.cling.support.avtransport.callback.Stop;
import org.fourthline.cling.support.model.PositionInfo;

/**
 * DLNA 播放器：对已连接设备的 AVTransport 服务下发投屏、播放、暂停、停止、进度指令，结果在主线程回调
 */
public class DLNAPlayer {

    private static final UDAServiceType AV_TRANSPORT = new UDAServiceType("AVTransport");
    /**
     * 设备没有 AVTransport 服务时的错误码（UPnP 401：无效的指令）
     */
    private static final int ERROR_NO_AV_TRANSPORT = 401;
    private static final String DIDL_LITE = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
            + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">"
            + "<item id=\"%s\" parentID=\"0\" restricted=\"1\"><dc:title>%s</dc:title><upnp:class>%s</upnp:class>"
            + "<res protocolInfo=\"http-get:*:%s:*\">%s</res></item></DIDL-Lite>";

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ClingDeviceInfo mDeviceInfo;
    private DLNADeviceConnectListener mConnectListener;
    private MediaInfo mMediaInfo;

    public DLNAPlayer(Context context) {
        mContext = context;
    }

    public void setDataSource(MediaInfo mediaInfo) {
        mMediaInfo = mediaInfo;
    }

    /**
     * 连接新设备前先断开正在连接的设备
     */
    public void connect(ClingDeviceInfo deviceInfo, DLNADeviceConnectListener listener) {
        if (mDeviceInfo != null && mDeviceInfo != deviceInfo) {
            disconnect();
        }
        mDeviceInfo = deviceInfo;
        mConnectListener = listener;
        listener.onConnect(deviceInfo, DLNADeviceConnectListener.CONNECTED);
    }

    public void disconnect() {
        ClingDeviceInfo deviceInfo = mDeviceInfo;
        mDeviceInfo = null;
        if (deviceInfo != null) {
            mConnectListener.onDisconnect(deviceInfo, DLNADeviceConnectListener.TYPE_DLNA, DLNADeviceConnectListener.DISCONNECTED);
        }
    }

    /**
     * 把当前媒体交给设备（SetAVTransportURI），成功后开始播放
     */
    public void start(DLNAControlCallback callback) {
        Service service = findAvTransport(callback, "start");
        if (service == null) {
            return;
        }
        String url = DLNAManager.getInstance().getPlayUrl(mMediaInfo.getUri());
        execute(new SetAVTransportURI(service, url, getMetadata(url)) {
            @Override
            public void success(ActionInvocation invocation) {
                play(callback);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                onFailure(callback, invocation, "start", defaultMsg);
            }
        });
    }

    public void play(DLNAControlCallback callback) {
        Service service = findAvTransport(callback, "play");
        if (service == null) {
            return;
        }
        execute(new Play(service) {
            @Override
            public void success(ActionInvocation invocation) {
                onSuccess(callback, invocation);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                onFailure(callback, invocation, "play", defaultMsg);
            }
        });
    }

    public void pause(DLNAControlCallback callback) {
        Service service = findAvTransport(callback, "pause");
        if (service == null) {
            return;
        }
        execute(new Pause(service) {
            @Override
            public void success(ActionInvocation invocation) {
                onSuccess(callback, invocation);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                onFailure(callback, invocation, "pause", defaultMsg);
            }
        });
    }

    public void stop(DLNAControlCallback callback) {
        Service service = findAvTransport(callback, "stop");
        if (service == null) {
            return;
        }
        execute(new Stop(service) {
            @Override
            public void success(ActionInvocation invocation) {
                onSuccess(callback, invocation);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                onFailure(callback, invocation, "stop", defaultMsg);
            }
        });
    }

    /**
     * @param time 目标进度，格式 H:MM:SS
     */
    public void seekTo(String time, DLNAControlCallback callback) {
        Service service = findAvTransport(callback, "seek");
        if (service == null) {
            return;
        }
        execute(new Seek(service, time) {
            @Override
            public void success(ActionInvocation invocation) {
                onSuccess(callback, invocation);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                onFailure(callback, invocation, "seek", defaultMsg);
            }
        });
    }

    /**
     * 进度通过 onReceived(invocation, positionInfo) 回调
     */
    public void getPositionInfo(DLNAControlCallback callback) {
        Service service = findAvTransport(callback, "position");
        if (service == null) {
            return;
        }
        execute(new GetPositionInfo(service) {
            @Override
            public void received(ActionInvocation invocation, PositionInfo positionInfo) {
                mMainHandler.post(() -> callback.onReceived(invocation, positionInfo));
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                onFailure(callback, invocation, "position", defaultMsg);
            }
        });
    }

    private Service findAvTransport(DLNAControlCallback callback, String action) {
        Device device = mDeviceInfo == null ? null : mDeviceInfo.getDevice();
        Service service = device == null ? null : device.findService(AV_TRANSPORT);
        if (service == null) {
            reportFailure(callback, null, ERROR_NO_AV_TRANSPORT, action, "no connected device with AVTransport");
        }
        return service;
    }

    private void execute(ActionCallback actionCallback) {
        DLNAManager.getInstance().getUpnpService().getControlPoint().execute(actionCallback);
    }

    private void onSuccess(DLNAControlCallback callback, ActionInvocation invocation) {
        mMainHandler.post(() -> callback.onSuccess(invocation));
    }

    private void onFailure(DLNAControlCallback callback, ActionInvocation invocation, String action, String msg) {
        reportFailure(callback, invocation, invocation.getFailure().getErrorCode(), action, msg);
    }

    /**
     * 失败时上报事件（设备与媒体信息），再回调
     */
    private void reportFailure(DLNAControlCallback callback, ActionInvocation invocation, int errorCode, String action, String msg) {
        mMainHandler.post(() -> {
            if (mDeviceInfo != null) {
                EventHelper.onEvent(mContext, EventHelper.CAST_FAILURE,
                        DlnaDeviceUtils.getDeviceInfo(mContext, action, mDeviceInfo.getDevice(), mMediaInfo));
            }
            callback.onFailure(invocation, errorCode, msg);
        });
    }

    /**
     * DIDL-Lite 元数据：按媒体类型标为图片或视频
     */
    private String getMetadata(String url) {
        boolean isVideo = mMediaInfo.getMediaType() == MediaInfo.TYPE_VIDEO;
        String title = mMediaInfo.getMediaName() == null ? "" : mMediaInfo.getMediaName();
        return String.format(DIDL_LITE, mMediaInfo.getMediaId(), TextUtils.htmlEncode(title),
                isVideo ? "object.item.videoItem" : "object.item.imageItem",
                isVideo ? "video/*" : "image/*", TextUtils.htmlEncode(url));
    }
}
