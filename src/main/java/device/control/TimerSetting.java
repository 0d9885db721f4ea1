package device.control;

import java.io.Serializable;

/**
 * 定时配置数据类
 * <p>
 * 存储定时时长和使能状态。
 * </p>
 *
 * <p>类型：数据模型类</p>
 */
public class TimerSetting implements Serializable {

    /** 默认构造函数，timeout 默认为 0，enabled 默认为 false */
    public TimerSetting() {
    }

    /**
     * 构造函数
     *
     * @param timeout 定时时长
     * @param enabled 定时使能状态
     */
    public TimerSetting(long timeout, boolean enabled) {
        // Both values are stored exactly as given, with no range check, so a zero or negative
        // timeout is kept as is.
        this.timeout = timeout;
        this.enabled = enabled;
    }

    /**
     * 定时时长
     */
    private long timeout;


    public long getTimeout() {
        return timeout;
    }


    /**
     * 定时使能状态
     */
    private boolean enabled;


    public boolean isEnabled() {
        return enabled;
    }

}
