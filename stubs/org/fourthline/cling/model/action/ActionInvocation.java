/*
 * Stand-in for Cling's ActionInvocation: the action, its input and output values, and the failure.
 */
package org.fourthline.cling.model.action;

import org.fourthline.cling.model.meta.Action;

import java.util.HashMap;
import java.util.Map;

public class ActionInvocation {

    private final Action action;
    private final Map<String, Object> input = new HashMap<>();
    private final Map<String, Object> output = new HashMap<>();
    private volatile ActionException failure;

    public ActionInvocation(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    /**
     * Any name is accepted here; Cling looks the argument up on the action and throws
     * IllegalArgumentException for an unknown name.
     */
    public void setInput(String name, Object value) {
        input.put(name, value);
    }

    public Object getInput(String name) {
        return input.get(name);
    }

    public void setOutput(String name, Object value) {
        output.put(name, value);
    }

    /**
     * This returns the bare value, or null if unset; Cling's getOutput returns an
     * ActionArgumentValue wrapping it.
     */
    public Object getOutput(String name) {
        return output.get(name);
    }

    public ActionException getFailure() {
        return failure;
    }

    public void setFailure(ActionException failure) {
        this.failure = failure;
    }
}
