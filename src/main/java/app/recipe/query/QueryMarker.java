/*
 * An empty interface that RawCursorQuery implements, giving query classes a shared type.
 */
package app.recipe.query;

public interface QueryMarker {
}
