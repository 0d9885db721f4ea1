/*
 * Abstract base for cooking commands: each keeps the state machine it acts on, and a subclass
 * overrides execute to act on it.
 */
package app.cooking.state.base;

import app.cooking.state2.CookingStateMachine;

/**
 * Base command holding the state machine; the default execute does nothing.
 */
public abstract class BaseCookingCommand implements CookingCommand {
    /**
     * Set in the constructor; protected so subclasses reach the machine directly.
     */
    protected CookingStateMachine context;

    public BaseCookingCommand(CookingStateMachine context) {
        this.context = context;
    }

    public void execute() {}
}
