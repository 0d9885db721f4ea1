package device.led;

/**
 * 利用 写文件的形式实现的 灯光闪烁
 */
public interface LedEffect {
}
