/*
 * Stand-in for Cling's UpnpServiceConfiguration: the in-process stack needs no settings.
 */
package org.fourthline.cling;

public interface UpnpServiceConfiguration {
}
