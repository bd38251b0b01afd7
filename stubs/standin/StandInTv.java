/*
 * Stand-in TV (a device, not Cling): a MediaRenderer with an AVTransport service. join() puts it on
 * the stand-in network, where ControlPoint.search() finds it and ActionCallback delivers actions to
 * it. It keeps its own transport state (URI, PLAYING / PAUSED_PLAYBACK / STOPPED, position), fetches
 * the URI it is given over HTTP and fails SetAVTransportURI when it cannot. It reaches this machine
 * only (loopback): any other host fails the action, so no traffic leaves. It decodes nothing, so its
 * position moves only by Seek and it reports no track duration.
 */
package standin;

import org.fourthline.cling.model.action.ActionException;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.RemoteDeviceIdentity;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.model.types.UDAServiceType;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInTv {

    private static final List<StandInTv> NETWORK = new CopyOnWriteArrayList<>();
    private static final String ZERO = "0:00:00";

    private final RemoteDevice device;
    private final List<String> actions = new CopyOnWriteArrayList<>();
    private String uri;
    private String metadata;
    private String transportState = "NO_MEDIA_PRESENT";
    private String relTime = ZERO;
    private byte[] content;
    private String contentType;

    public StandInTv(String friendlyName) throws MalformedURLException {
        String udn = "uuid:" + UUID.randomUUID();
        // Nothing serves this descriptor URL; a real renderer serves its description XML there.
        URL descriptor = new URL("http", InetAddress.getLoopbackAddress().getHostAddress(), 49152, "/dmr/" + udn + ".xml");
        device = new RemoteDevice(new RemoteDeviceIdentity(udn, descriptor), new UDADeviceType("MediaRenderer"),
                new DeviceDetails(friendlyName, "StandIn TV"), new Service(new UDAServiceType("AVTransport")));
    }

    public static List<StandInTv> onNetwork() {
        return NETWORK;
    }

    /**
     * Hands the invocation to the TV that offers its service; a TV off the network cannot answer.
     */
    public static void deliver(ActionInvocation invocation) {
        for (StandInTv tv : NETWORK) {
            if (tv.device == invocation.getAction().getService().getDevice()) {
                tv.execute(invocation);
                return;
            }
        }
        invocation.setFailure(new ActionException(501, "Action Failed: the device is not on the network"));
    }

    public void join() {
        NETWORK.add(this);
    }

    public void leave() {
        NETWORK.remove(this);
    }

    private synchronized void execute(ActionInvocation invocation) {
        String action = invocation.getAction().getName();
        actions.add(action);
        switch (action) {
            case "SetAVTransportURI":
                String target = (String) invocation.getInput("CurrentURI");
                try {
                    fetch(target);
                    uri = target;
                    metadata = (String) invocation.getInput("CurrentURIMetaData");
                    transportState = "STOPPED";
                    relTime = ZERO;
                } catch (IOException e) {
                    invocation.setFailure(new ActionException(716, "Resource not found: " + e.getMessage()));
                }
                break;
            case "Play":
                if (uri == null) {
                    invocation.setFailure(new ActionException(701, "Transition not available: no media"));
                } else {
                    transportState = "PLAYING";
                }
                break;
            case "Pause":
                if (!"PLAYING".equals(transportState)) {
                    invocation.setFailure(new ActionException(701, "Transition not available: not playing"));
                } else {
                    transportState = "PAUSED_PLAYBACK";
                }
                break;
            case "Stop":
                transportState = uri == null ? "NO_MEDIA_PRESENT" : "STOPPED";
                relTime = ZERO;
                break;
            case "Seek":
                String time = (String) invocation.getInput("Target");
                if (uri == null || !"REL_TIME".equals(invocation.getInput("Unit")) || !time.matches("\\d+:[0-5]\\d:[0-5]\\d")) {
                    invocation.setFailure(new ActionException(711, "Illegal seek target: " + time));
                } else {
                    relTime = time;
                }
                break;
            case "GetPositionInfo":
                // Only TrackURI and RelTime are set, so every other output reads as null,
                // TrackDuration included; a real AVTransport service returns all of
                // GetPositionInfo's outputs, including TrackMetaData.
                invocation.setOutput("TrackURI", uri == null ? "" : uri);
                invocation.setOutput("RelTime", relTime);
                break;
            default:
                invocation.setFailure(new ActionException(401, "Invalid Action: " + action));
        }
    }

    private void fetch(String target) throws IOException {
        URL url = new URL(target);
        String host = url.getHost();
        if (!host.equals("localhost") && !host.startsWith("127.") && !host.equals("[::1]")) {
            throw new IOException("the stand-in TV reaches this machine only, not " + host);
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                content = in.readAllBytes();
            }
            contentType = connection.getContentType();
        } finally {
            connection.disconnect();
        }
    }

    public RemoteDevice getDevice() {
        return device;
    }

    /** Action names in the order the TV received them. */
    public List<String> getActions() {
        return actions;
    }

    public synchronized String getCurrentUri() {
        return uri;
    }

    public synchronized String getMetadata() {
        return metadata;
    }

    public synchronized String getTransportState() {
        return transportState;
    }

    public synchronized String getRelTime() {
        return relTime;
    }

    /** The bytes of the last URI it fetched. */
    public synchronized byte[] getContent() {
        return content;
    }

    public synchronized String getContentType() {
        return contentType;
    }
}
