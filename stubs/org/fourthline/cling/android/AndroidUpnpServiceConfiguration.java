/*
 * Stand-in for Cling's Android configuration: the in-process stack needs no settings.
 */
package org.fourthline.cling.android;

import org.fourthline.cling.UpnpServiceConfiguration;

public class AndroidUpnpServiceConfiguration implements UpnpServiceConfiguration {
}
