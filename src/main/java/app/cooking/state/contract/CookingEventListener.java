/*
 * Marker interface with no methods; CookingStateMachine implements it.
 */
package app.cooking.state.contract;

public interface CookingEventListener {
}
