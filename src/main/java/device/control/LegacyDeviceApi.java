package device.control;

/**
 * 已弃用的空接口。
 */
@Deprecated
public interface LegacyDeviceApi {
}
