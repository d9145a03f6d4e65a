/*
 * Single-method callback for one step of work, called with no arguments.
 */
package callbacks;

public interface StepListener {
    void onStep();
}
