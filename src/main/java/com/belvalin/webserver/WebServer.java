package com.belvalin.webserver;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import fi.iki.elonen.NanoHTTPD;

/**
 * 本机文件 Web 服务：把 content:// 与 android.resource:// 的 Uri 以 http 地址提供给电视拉取。
 * 支持 GET / HEAD 与字节范围（Range / 206），电视可在视频中拖动进度。
 */
public class WebServer extends NanoHTTPD {

    private final Context mContext;
    private final OnServerRequestListener mListener;
    private final Map<String, Uri> mFiles = new ConcurrentHashMap<>();

    /**
     * 端口为 0 时由系统分配空闲端口
     */
    public WebServer(Context context, int port, OnServerRequestListener listener) {
        super(port);
        mContext = context;
        mListener = listener;
    }

    /**
     * 发布一个本机 Uri，返回电视可访问的地址：主机为手机的 Wi-Fi 地址，没有时为本机回环地址
     */
    public String publish(Uri uri) {
        String path = "/" + Integer.toHexString(uri.toString().hashCode());
        mFiles.put(path, uri);
        return "http://" + getHostAddress() + ":" + getListeningPort() + path;
    }

    private String getHostAddress() {
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager == null ? 0 : wifiManager.getConnectionInfo().getIpAddress();
        if (ip == 0) {
            return InetAddress.getLoopbackAddress().getHostAddress();
        }
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff, ip >> 24 & 0xff);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String request = session.getMethod() + " " + session.getUri() + " " + session.getHeaders();
        ServerLog.showLog(request);
        if (session.getMethod() != Method.GET && session.getMethod() != Method.HEAD) {
            return badRequest(Response.Status.BAD_REQUEST, "unsupported method: " + session.getMethod());
        }
        Uri uri = mFiles.get(session.getUri());
        if (uri == null) {
            return badRequest(Response.Status.NOT_FOUND, "not found: " + session.getUri());
        }
        mListener.onGetHeadRequest(request);
        ContentResolver resolver = mContext.getContentResolver();
        String type = resolver.getType(uri);
        try {
            long length = getLength(resolver, uri);
            long start = 0;
            long end = length - 1;
            String range = session.getHeaders().get("range");
            if (range != null) {
                try {
                    String[] bounds = range.replace("bytes=", "").split("-", 2);
                    if (bounds[0].isEmpty()) {
                        start = Math.max(0, length - Long.parseLong(bounds[1]));
                    } else {
                        start = Long.parseLong(bounds[0]);
                        end = bounds[1].isEmpty() ? end : Math.min(end, Long.parseLong(bounds[1]));
                    }
                } catch (RuntimeException e) {
                    return badRequest(Response.Status.BAD_REQUEST, "malformed range: " + range);
                }
                if (start > end) {
                    Response response = newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, MIME_PLAINTEXT, "");
                    response.addHeader("Content-Range", "bytes */" + length);
                    return response;
                }
            }
            InputStream in = resolver.openInputStream(uri);
            skipFully(in, start);
            Response response = newFixedLengthResponse(range == null ? Response.Status.OK : Response.Status.PARTIAL_CONTENT,
                    type == null ? "application/octet-stream" : type, in, end - start + 1);
            response.addHeader("Accept-Ranges", "bytes");
            if (range != null) {
                response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + length);
            }
            return response;
        } catch (IOException | RuntimeException e) {
            ServerLog.showLog("cannot read " + uri + ": " + e);
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, "cannot read " + uri);
        }
    }

    private Response badRequest(Response.Status status, String reason) {
        ServerLog.showLog(reason);
        mListener.onBadRequest(reason);
        return newFixedLengthResponse(status, MIME_PLAINTEXT, reason);
    }

    /**
     * 文件长度：优先取文件描述符的长度，未知时读一遍数据流计数
     */
    private static long getLength(ContentResolver resolver, Uri uri) throws IOException {
        try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r")) {
            if (fd != null && fd.getLength() != AssetFileDescriptor.UNKNOWN_LENGTH) {
                return fd.getLength();
            }
        }
        long length = 0;
        try (InputStream in = resolver.openInputStream(uri)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                length += n;
            }
        }
        return length;
    }

    private static void skipFully(InputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                throw new IOException("unexpected end of stream");
            }
            count -= skipped;
        }
    }
}
