/*
 * Base for two-step commands: execute runs the subclass's executeCore first and then the chained
 * next command. In every subclass shown, this means the machine transition happens before the
 * device step.
 */
package app.cooking.state.base;

import app.cooking.state2.CookingStateMachine;

public abstract class ComposedCommand extends BaseCookingCommand implements CookingAction {
    /**
     * Must not be null, because execute calls it without a check.
     */
    protected BaseCookingCommand nextCommand;

    public ComposedCommand(BaseCookingCommand nextCommand, CookingStateMachine context) {
        super(context);
        this.nextCommand = nextCommand;
    }

    @Override
    public void execute() {
        executeCore();
        nextCommand.execute();
    }

    public abstract void executeCore();
}
