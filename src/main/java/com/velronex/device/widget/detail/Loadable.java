/*
 * Contract for views that load their content on demand through loadData.
 */
package com.velronex.device.widget.detail;

public interface Loadable {
    void loadData();
}
