package app.cooking.device.program.step;

/**
 * One step of a program that the device timer runs.
 */
public interface CookingStep {
}
