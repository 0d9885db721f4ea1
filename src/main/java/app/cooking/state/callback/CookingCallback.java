/*
 * Callback contract of void setters through which an implementer receives cooking settings and
 * status values. Times are passed as long, and the other values as int or boolean.
 */
package app.cooking.state.callback;

public interface CookingCallback {
    void setMode(int modeID);

    void setTime(long time);

    void setTemperature(int temperature);

    void setDuration(long duration);

    void setEnabled(boolean enabled);

    void setPower(int powerLevel);

    void setStage(int stage);

    void setStatus(int status);
}
