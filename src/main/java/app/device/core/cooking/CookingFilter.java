/*
 * Chain of responsibility for cooking commands: filters are linked with setNext, and each
 * subclass's onFilterCommand either handles a command or calls passToNext.
 */
package app.device.core.cooking;

import app.cooking.state.base.BaseCookingCommand;

/**
 * One link of the chain that a cooking command passes before it runs: a filter handles the
 * command for the device modes it knows and hands the others on to the next filter.
 */
public abstract class CookingFilter {

    private CookingFilter next;

    public void setNext(CookingFilter next) {
        this.next = next;
    }

    /**
     * Gives the command to the next filter; false when this is the last one, and the caller then
     * runs the command itself.
     */
    protected boolean passToNext(BaseCookingCommand command) {
        if (next == null) {
            return false;
        }
        // The next filter's outcome is not checked, so true only means the command was handed on.
        next.onFilterCommand(command);
        return true;
    }

    public abstract void onFilterCommand(BaseCookingCommand command);
}
