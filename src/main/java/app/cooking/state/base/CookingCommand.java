/*
 * Empty interface that declares no methods, so implementing it adds no behaviour.
 */
package app.cooking.state.base;

public interface CookingCommand {
}
