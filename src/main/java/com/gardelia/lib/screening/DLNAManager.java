package com.gardelia.lib.screening;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.belvalin.webserver.OnServerRequestListener;
import com.belvalin.webserver.WebServer;
import com.common.XXCA.utils.log.LogUtils;
import com.gardelia.lib.screening.listener.DLNARegistryListener;
import com.gardelia.lib.screening.listener.DLNAStateCallback;

import java.io.IOException;

import org.fourthline.cling.UpnpService;
import org.fourthline.cling.UpnpServiceImpl;
import org.fourthline.cling.android.AndroidUpnpServiceConfiguration;

/**
 * DLNA 管理类：持有 UPnP 服务（设备注册表 + 控制点），以及供电视拉取本机文件的 Web 服务
 */
public class DLNAManager {

    private static final String TAG = "DLNAManager";
    /**
     * 投屏后电视在此时间内没有拉取本机文件，则上报超时
     */
    private static final long SERVER_TIME_OUT_MS = 10000;

    private static boolean isDebugMode = false;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private DLNAStateCallback mStateCallback;
    private UpnpService mUpnpService;
    private WebServer mWebServer;
    private volatile boolean mAwaitingFetch;

    private final Runnable mServerTimeOut = () -> {
        mAwaitingFetch = false;
        EventHelper.onEvent(mContext, EventHelper.CAST_SERVER_TIME_OUT, "no request in " + SERVER_TIME_OUT_MS + "ms");
    };

    private DLNAManager() {
    }

    private static class Holder {
        private static final DLNAManager INSTANCE = new DLNAManager();
    }

    public static DLNAManager getInstance() {
        return Holder.INSTANCE;
    }

    public static void setIsDebugMode(boolean isDebugMode) {
        DLNAManager.isDebugMode = isDebugMode;
    }

    private static void log(String msg) {
        if (isDebugMode) {
            LogUtils.d(TAG, msg);
        }
    }

    /**
     * 在主线程调用：启动 Web 服务与 UPnP 服务，就绪后回调 onConnected
     */
    public void init(Application context, DLNAStateCallback stateCallback) {
        mContext = context;
        mStateCallback = stateCallback;
        // 注册表回调来自工作线程：先在主线程加载 CastReportUtils，使其 Handler 绑定主线程的 Looper
        CastReportUtils.isSupportAvTransport();
        mWebServer = new WebServer(context, 0, new OnServerRequestListener() {
            @Override
            public void onGetHeadRequest(String httpContent) {
                if (mAwaitingFetch) {
                    mAwaitingFetch = false;
                    mMainHandler.removeCallbacks(mServerTimeOut);
                    EventHelper.onEvent(mContext, EventHelper.CAST_SERVER_SUCCESS, httpContent);
                }
            }

            @Override
            public void onBadRequest(String reason) {
                log("onBadRequest " + reason);
                mMainHandler.post(() -> mStateCallback.onBadRequest());
            }
        });
        try {
            mWebServer.start();
        } catch (IOException e) {
            LogUtils.e(TAG, "web server not started: " + e.getMessage());
        }
        mUpnpService = new UpnpServiceImpl(new AndroidUpnpServiceConfiguration());
        log("init, web server port " + mWebServer.getListeningPort());
        stateCallback.onConnected();
    }

    /**
     * 电视能播放的地址：http(s) 链接原样返回；本机 Uri 交给 Web 服务，并开始等待电视来拉取
     */
    String getPlayUrl(String uri) {
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            return uri;
        }
        mAwaitingFetch = true;
        mMainHandler.removeCallbacks(mServerTimeOut);
        mMainHandler.postDelayed(mServerTimeOut, SERVER_TIME_OUT_MS);
        return mWebServer.publish(Uri.parse(uri));
    }

    UpnpService getUpnpService() {
        return mUpnpService;
    }

    /**
     * 搜索局域网内的设备，结果经注册表回调给已注册的监听
     */
    public void startBrowser() {
        log("startBrowser");
        mUpnpService.getControlPoint().search();
    }

    /**
     * 停止搜索：清空已发现的设备，下次搜索重新发现
     */
    public void stopBrowser() {
        log("stopBrowser");
        mUpnpService.getRegistry().removeAllRemoteDevices();
    }

    public void registerListener(DLNARegistryListener listener) {
        mUpnpService.getRegistry().addListener(listener);
    }

    public void unregisterListener(DLNARegistryListener listener) {
        mUpnpService.getRegistry().removeListener(listener);
    }

    public void destroy() {
        log("destroy");
        mMainHandler.removeCallbacks(mServerTimeOut);
        mUpnpService.shutdown();
        mWebServer.stop();
        mStateCallback.onDisconnected();
    }
}
