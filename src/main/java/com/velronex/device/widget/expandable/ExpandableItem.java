/*
 * Empty marker interface with no methods, used to tag item types.
 */
package com.velronex.device.widget.expandable;

public interface ExpandableItem {
}
