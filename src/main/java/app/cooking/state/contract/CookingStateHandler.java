/*
 * Empty interface, implemented by CookingStateMachine together with CookingEventListener.
 */
package app.cooking.state.contract;

public interface CookingStateHandler {
}
