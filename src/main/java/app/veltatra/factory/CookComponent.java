/*
 * Exposes the DeviceStateModel and creates CookDependencies for a given CookModule.
 */
package app.veltatra.factory;

import device.control.DeviceStateModel;

public interface CookComponent {
  DeviceStateModel getDeviceSource();

  CookDependencies createSession(CookModule module);
}
