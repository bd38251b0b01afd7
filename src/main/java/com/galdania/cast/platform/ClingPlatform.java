/*
 * DLNA backend that hands device discovery to the DLNAManager singleton and playback control to a
 * DLNAPlayer. init gives DLNAManager a state callback. Only when that callback reports onConnected
 * is the player created and the platform marked initialised, and every command that uses the
 * player checks isActive first. Device-change events are turned into DmDeviceInfo lists, and
 * connect events update mDevice and the device's connected flag. Command results reach the
 * caller's callback where a method takes one; otherwise they are only logged or ignored.
 */
package com.galdania.cast.platform;

import android.app.Application;
import android.util.Base64;

import com.gardelia.lib.screening.DLNAManager;
import com.gardelia.lib.screening.DLNAPlayer;
import com.gardelia.lib.screening.bean.ClingDeviceInfo;
import com.gardelia.lib.screening.bean.MediaInfo;
import com.gardelia.lib.screening.listener.DLNAControlCallback;
import com.gardelia.lib.screening.listener.DLNADeviceConnectListener;
import com.gardelia.lib.screening.listener.DLNARegistryListener;
import com.gardelia.lib.screening.listener.DLNAStateCallback;
import com.galdania.cast.bean.DmDeviceInfo;
import com.galdania.cast.listener.DmCastStartCallBack;
import com.galdania.cast.listener.DmDeviceConnectListener;
import com.galdania.cast.listener.DmPositionCallback;
import com.galdania.cast.listener.DmRegistryListener;
import com.galdania.cast.utils.CastLog;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.support.model.PositionInfo;

/**
 * 基于 BasePlatform 的 DLNA 投屏实现
 */
public class ClingPlatform extends BasePlatform {

    private static final String TAG = "ClingPlatform";

    /**
     * Null until DLNAManager reports onConnected; the isActive checks keep commands from reaching
     * it before then.
     */
    private DLNAPlayer dlnaPlayer;

    @Override
    public void init(Application application) {
        super.init(application);
        CastLog.d(TAG, "ClingPlatform#init");
        // Turns on the library's debug mode on each init.
        DLNAManager.setIsDebugMode(true);
        // Readiness is reported only through this callback, and the platform stays inactive until
        // onConnected runs.
        DLNAManager.getInstance().init(application,
                new DLNAStateCallback(){
                    @Override
                    public void onConnected(){
                        // The player must exist before setInitSuccess, because that call fires
                        // CastTrigger's init callback, and that callback may issue commands at
                        // once that use dlnaPlayer.
                        initDlnaPlayer();
                        setInitSuccess(true);
                        CastLog.d(TAG, "ClingPlatform#init#success");
                    }

                    @Override
                    public void onDisconnected(){

                    }

                    @Override
                    public void onBadRequest(){

                    }
                });
    }

    private void initDlnaPlayer(){
        this.dlnaPlayer = new DLNAPlayer(getContext());
    }

    @Override
    public void startBrowser() {
        CastLog.d(TAG, "ClingPlatform#startBrowser");
        // Browsing does not check isActive; it goes straight to DLNAManager.
        DLNAManager.getInstance().startBrowser();
    }

    @Override
    public void stopBrowser() {
        CastLog.d(TAG, "ClingPlatform#stopBrowser");
        DLNAManager.getInstance().stopBrowser();
    }

    @Override
    public void startPlay(String sourceUrl,int curItemType,DmCastStartCallBack callBack) {
        CastLog.d(TAG, "ClingPlatform#startPlay#sourceUrl=" + sourceUrl + "#curItemType=" + curItemType + "#isActive=" + isActive());
        // When the platform is inactive the call returns without touching callBack, so the caller
        // gets neither success nor failure.
        if (!isActive()) {
            return;
        }
        MediaInfo mediaInfo = new MediaInfo();
        // The media id is the Base64 form of the URL's bytes in the platform default charset, on
        // one line without wrapping. For example, the URL "abc" gives the id "YWJj".
        mediaInfo.setMediaId(Base64.encodeToString(sourceUrl.getBytes(), Base64.NO_WRAP));
        // Images get an empty media name; other types leave the name unset.
        if (curItemType == MediaInfo.TYPE_IMAGE) {
            mediaInfo.setMediaName("");
        }

        mediaInfo.setUri(sourceUrl);
        // curItemType is passed through as the MediaInfo type, so it must be one of MediaInfo's
        // type constants such as TYPE_IMAGE.
        mediaInfo.setMediaType(curItemType);
        // The data source has to be set before start, which then runs with this media. Its success
        // or failure goes to callBack, and any data in onReceived is ignored.
        dlnaPlayer.setDataSource(mediaInfo);
        dlnaPlayer.start(new DLNAControlCallback() {
            @Override
            public void onSuccess(ActionInvocation invocation) {
                CastLog.d(TAG, "ClingPlatform#startPlay#onSuccess");
                callBack.onSuccess();
            }

            @Override
            public void onFailure(ActionInvocation invocation, int errorCode, String defaultMsg) {
                CastLog.e(TAG, "ClingPlatform#startPlay#onFailure#errorCode=" + errorCode + "#errorMsg=" + defaultMsg);
                callBack.onFail(errorCode, defaultMsg);
            }

            @Override
            public void onReceived(ActionInvocation invocation, Object... objects) {
            }
        });
    }

    @Override
    public void startConnect(DmDeviceInfo dmDeviceInfo,DmDeviceConnectListener listener) {
        CastLog.d(TAG, "ClingPlatform#startConnect#dmDeviceInfo=" + dmDeviceInfo + "#isActive=" + isActive());
        // Inactive calls return silently, and the listener is never called.
        if (!isActive()) {
            return;
        }
        // Precondition: deviceInfo must hold a ClingDeviceInfo, as the lists built in
        // registerDeviceOnLineListener do. Any other type makes this cast throw
        // ClassCastException.
        ClingDeviceInfo clingDeviceInfo = (ClingDeviceInfo) dmDeviceInfo.deviceInfo;
        dlnaPlayer.connect(clingDeviceInfo, new DLNADeviceConnectListener() {
            @Override
            public void onConnect(ClingDeviceInfo deviceInfo,int connectResult) {
                CastLog.e(TAG, "ClingPlatform#startConnect#onConnect");
                // Stored in BasePlatform's shared mDevice field; onDisconnect clears it again.
                mDevice = dmDeviceInfo.getDevice();
                // DmDeviceInfo.isConnected reports this flag.
                deviceInfo.setConnected(true);
                // The caller gets back its own DmDeviceInfo rather than the library's object, with
                // the connect result as the status code.
                listener.onConnect(dmDeviceInfo, connectResult);
            }

            @Override
            public void onDisconnect(ClingDeviceInfo deviceInfo,int deviceType, int disconnectId) {
                CastLog.e(TAG, "ClingPlatform#startConnect#onDisconnect");
                mDevice = null;
                deviceInfo.setConnected(false);
                // Only disconnectId is passed on as the status code; deviceType is dropped.
                listener.onDisconnect(dmDeviceInfo, disconnectId);
            }
        });
    }

    @Override
    public void stop() {
        CastLog.d(TAG, "ClingPlatform#stop#isActive=" + isActive());
        if (!isActive()) {
            return;
        }
        // The outcome of stop is only logged, and the caller receives no callback.
        dlnaPlayer.stop(new DLNAControlCallback() {
            @Override
            public void onSuccess(ActionInvocation invocation) {
                CastLog.d(TAG, "ClingPlatform#stop#onSuccess");
            }

            @Override
            public void onFailure(ActionInvocation invocation, int errorCode, String defaultMsg) {
                CastLog.e(TAG, "ClingPlatform#stop#onFailure#errorCode=" + errorCode + "#errorMsg=" + defaultMsg);
            }

            @Override
            public void onReceived(ActionInvocation invocation, Object... objects) {
            }
        });
    }

    @Override
    public void disConnect() {
        CastLog.d(TAG, "ClingPlatform#disConnect#isActive=" + isActive());
        if (!isActive()) {
            return;
        }
        // Unlike the other player commands, disconnect is issued without a result callback.
        dlnaPlayer.disconnect();
    }

    @Override
    public void reRestart() {
        CastLog.d(TAG, "ClingPlatform#reRestart#isActive=" + isActive());
        if (!isActive()) {
            return;
        }
        // Resumes by calling play with a callback that ignores every outcome, so the caller learns
        // nothing of the result.
        dlnaPlayer.play(new DLNAControlCallback() {
            @Override
            public void onSuccess(ActionInvocation invocation) {
            }

            @Override
            public void onFailure(ActionInvocation invocation, int errorCode, String defaultMsg) {
            }

            @Override
            public void onReceived(ActionInvocation invocation, Object... objects) {
            }
        });
    }

    @Override
    public void pause() {
        CastLog.d(TAG, "ClingPlatform#pause#isActive=" + isActive());
        if (!isActive()) {
            return;
        }
        // As with reRestart, every outcome of pause is ignored.
        dlnaPlayer.pause(new DLNAControlCallback() {
            @Override
            public void onSuccess(ActionInvocation invocation) {

            }

            @Override
            public void onFailure(ActionInvocation invocation, int errorCode, String defaultMsg) {

            }

            @Override
            public void onReceived(ActionInvocation invocation, Object... objects) {

            }
        });
    }

    @Override
    public void seekTo(String seekTime,DmCastStartCallBack callBack) {
        // An inactive seek returns without calling callBack.
        if (!isActive()) {
            return;
        }
        // seekTime goes to the player exactly as given; this layer does not check its format.
        dlnaPlayer.seekTo(seekTime, new DLNAControlCallback() {
            @Override
            public void onSuccess(ActionInvocation invocation) {
                callBack.onSuccess();
            }

            @Override
            public void onFailure(ActionInvocation invocation, int errorCode, String defaultMsg) {
                callBack.onFail(errorCode, defaultMsg);
            }

            @Override
            public void onReceived(ActionInvocation invocation, Object... objects) {
            }
        });
    }

    @Override
    public void getPositionInfo(DmPositionCallback callback) {
        // Unlike the other commands, an inactive position query reports failure at once through
        // onError.
        if (!isActive()) {
            callback.onError();
            return;
        }

        // The position arrives in onReceived, not in onSuccess, which is left empty. A failure is
        // reported as onError.
        dlnaPlayer.getPositionInfo(new DLNAControlCallback() {
            @Override
            public void onSuccess(ActionInvocation invocation) {

            }

            @Override
            public void onFailure(ActionInvocation invocation, int errorCode, String defaultMsg) {
                callback.onError();
            }

            @Override
            public void onReceived(ActionInvocation invocation, Object... objects) {
                // An empty payload, or a first element of another type, is reported through
                // onError instead of a position.
                if (objects == null || objects.length <= 0 || !(objects[0] instanceof PositionInfo)) {
                    callback.onError();
                    return;
                }
                PositionInfo positionInfo = (PositionInfo) objects[0];
                String relTime = positionInfo.getRelTime();
                String trackDuration = positionInfo.getTrackDuration();
                // Missing fields default to zero time. For example, a null relTime with a duration
                // of "0:03:20" yields onPosition("0:00:00", "0:03:20").
                if (relTime == null) {
                    relTime = "0:00:00";
                }
                if (trackDuration == null) {
                    trackDuration = "0:00:00";
                }
                callback.onPosition(relTime, trackDuration);
            }
        });
    }

    @Override
    public void registerDeviceOnLineListener(String scene,DmRegistryListener listener) {
        // This is not gated on isActive, so listeners can be registered before init completes.
        CastLog.d(TAG, "ClingPlatform#registerDeviceOnLineListener#scene=" + scene + "#isActive=" + isActive());
        // Each change event wraps every library device in a new DmDeviceInfo, so wrappers are not
        // reused across events. A null list reaches the listener as an empty list.
        DLNARegistryListener deviceRegistryListener = new DLNARegistryListener() {
            @Override
            public void onDeviceChanged(List<ClingDeviceInfo> dlnaDeviceList) {
                List<DmDeviceInfo> deviceList = new ArrayList<>();
                if (null != dlnaDeviceList) {
                    for (ClingDeviceInfo dlnaDevice : dlnaDeviceList) {
                        DmDeviceInfo deviceInfo = new DmDeviceInfo();
                        deviceInfo.deviceInfo = dlnaDevice;
                        deviceList.add(deviceInfo);
                    }
                }
                listener.onDeviceChanged(deviceList);
            }
        };
        // Stored under scene so that unRegisterDeviceOnLineListener can find this same instance. A
        // second registration with the same scene unregisters and replaces the stored entry.
        unRegisterDeviceOnLineListener(scene);
        addOnLineListener(scene, deviceRegistryListener);
        // The map entry is stored before the same object is registered, so the map and
        // DLNAManager's registrations stay paired for each scene.
        DLNAManager.getInstance().registerListener(deviceRegistryListener);
    }

    @Override
    public void unRegisterDeviceOnLineListener(String scene) {
        CastLog.d(TAG, "ClingPlatform#unRegisterDeviceOnLineListener#scene=" + scene + "#isActive=" + isActive());
        // An unknown scene yields null, which fails the instanceof check, so nothing is
        // unregistered and no error is raised.
        Object object = removeOnLineListener(scene);
        if (object instanceof DLNARegistryListener) {
            DLNAManager.getInstance().unregisterListener((DLNARegistryListener) object);
        }
    }

    @Override
    public void onDestroy() {
        // Neither the init flag nor the stored scene listeners are reset here.
        CastLog.d(TAG, "ClingPlatform#onDestroy#isActive=" + isActive());
        // This is not gated on isActive; it tears down DLNAManager whatever the init state.
        DLNAManager.getInstance().destroy();
    }
}
