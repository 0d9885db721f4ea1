/*
 * Adds nothing to PreheatStateBase, so it allows and moves exactly as the prepare state does.
 */
package app.cooking.state2;

/**
 * The state a new machine starts in: the prepare state, as a separate instance.
 */
public class IdleState extends PreheatStateBase {

    public IdleState(CookingStateMachine owner) {
        super(owner);
    }
}
