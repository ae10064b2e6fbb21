/*
 * Action run on a holder; perform simply calls onPerform.
 */
package app.interaction;

public abstract class InteractAction {

  public abstract void onPerform(InteractionHolder holder);

  public void perform(InteractionHolder holder) {
    onPerform(holder);
  }

}
