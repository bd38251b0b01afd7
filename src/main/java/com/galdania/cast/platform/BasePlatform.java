/*
 * Abstract base for a cast backend. It keeps the Application context, an init flag, the connected
 * device and a tag-keyed map of device-change listener objects, and it declares the browse,
 * connect, playback, seek and listener operations that a backend supplies. A subclass calls
 * setInitSuccess once its engine is ready. That call also notifies the init callback held by
 * CastTrigger, so callers waiting on CastTrigger learn the platform is usable.
 */
package com.galdania.cast.platform;

import android.app.Application;
import android.content.Context;

import com.galdania.cast.CastTrigger;
import com.galdania.cast.bean.DmDeviceInfo;
import com.galdania.cast.listener.DmCastStartCallBack;
import com.galdania.cast.listener.DmDeviceConnectListener;
import com.galdania.cast.listener.DmPositionCallback;
import com.galdania.cast.listener.DmRegistryListener;

import java.util.HashMap;

import org.fourthline.cling.model.meta.Device;

/**
 * 投屏基类，定义投屏的基本方法
 */
public abstract class BasePlatform {

    /**
     * Both isInitSuccess and isActive read this flag, and only setInitSuccess writes it.
     * ClingPlatform checks it before issuing player commands.
     */
    private boolean isInitSuccess = false;

    private Context context;

    /**
     * Maps a caller's scene tag to the backend listener object, so the exact instance registered
     * with the engine can be found again to unregister it.
     */
    private HashMap<String, Object> listeners = new HashMap<>();

    /**
     * Subclasses set this when a device connects and clear it on disconnect.
     */
    protected Device mDevice;

    /**
     * Overrides must call this, or getContext stays null; ClingPlatform builds its player from
     * getContext.
     */
    public void init(Application application) {
        this.context = application;
    }

    /**
     * put replaces any object already held under the tag without unregistering it from the engine,
     * which is why ClingPlatform unregisters the old one first.
     */
    protected void addOnLineListener(String tag, Object object) {
        listeners.put(tag, object);
    }

    /**
     * Returns null when nothing is stored under the tag; the entry is removed either way.
     */
    protected Object removeOnLineListener(String tag) {
        Object object = listeners.get(tag);
        listeners.remove(tag);
        return object;
    }

    public Context getContext() {
        return context;
    }

    public boolean isInitSuccess() {
        return isInitSuccess;
    }

    /**
     * The stored callback is invoked on every call, whatever value is passed. The callback is not
     * cleared afterwards, so each later call notifies it again.
     */
    public void setInitSuccess(boolean initSuccess) {
        isInitSuccess = initSuccess;
        if (CastTrigger.getInstance().getCallBack() != null) {
            CastTrigger.getInstance().getCallBack().onSuccess();
        }
    }

    /**
     * Always equal to isInitSuccess; ClingPlatform's commands test readiness through this name.
     */
    public boolean isActive() {
        return this.isInitSuccess;
    }

    /**
     * 开始搜索可用设备
     */
    public abstract void startBrowser();

    /**
     * 停止搜索可用设备
     */
    public abstract void stopBrowser();

    /**
     * 开始开始播放已经投屏好的媒体
     */
    public abstract void startPlay(String sourceUrl, int curItemType, DmCastStartCallBack callBack);

    /**
     * 开始连接设备
     */
    public abstract void startConnect(DmDeviceInfo dmDeviceInfo, DmDeviceConnectListener listener);

    /**
     * 设备停止播放
     */
    public abstract void stop();

    /**
     * 设备断开连接
     */
    public abstract void disConnect();

    /**
     * 重新播放已连接的设备
     */
    public abstract void reRestart();

    /**
     * 暂停播放
     */
    public abstract void pause();

    /**
     * 查询设备播放进度
     */
    public abstract void getPositionInfo(DmPositionCallback callback);

    /**
     * 调整设备播放进度
     */
    public abstract void seekTo(String pos, DmCastStartCallBack callBack);

    /**
     * 注册局域网设备变化的监听器
     */
    public abstract void registerDeviceOnLineListener(String scene, DmRegistryListener listener);

    /**
     * 停止局域网设备变化的监听器
     */
    public abstract void unRegisterDeviceOnLineListener(String scene);

    /**
     * 销毁
     */
    public abstract void onDestroy();
}
