/*
 * Marker interface with no methods; ComposedCommand implements it.
 */
package app.cooking.state.base;

public interface CookingAction {

}
