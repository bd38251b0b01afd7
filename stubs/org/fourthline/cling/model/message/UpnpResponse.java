/*
 * Stand-in for Cling's UpnpResponse: the in-process stack has no HTTP response to hand on.
 */
package org.fourthline.cling.model.message;

public class UpnpResponse {
}
