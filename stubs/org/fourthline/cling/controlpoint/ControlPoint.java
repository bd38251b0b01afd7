/*
 * Stand-in for Cling's ControlPoint. search() finds the devices on the stand-in network (no multicast:
 * the network is the list that standin.StandInTv keeps) and adds them to the registry; execute() runs
 * an action against the device that owns the service. Both run on a worker thread, as Cling does.
 */
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.registry.Registry;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import standin.StandInTv;

public class ControlPoint {

    private final Registry registry;
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "cling-control-point");
        thread.setDaemon(true);
        return thread;
    });

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    public void search() {
        executor.execute(() -> {
            for (StandInTv tv : StandInTv.onNetwork()) {
                registry.addDevice(tv.getDevice());
            }
        });
    }

    public Future execute(ActionCallback callback) {
        return executor.submit(callback);
    }

    public void shutdown() {
        executor.shutdownNow();
    }
}
