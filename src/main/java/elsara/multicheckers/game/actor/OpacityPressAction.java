/*
 * An action that never completes and checks its Button each frame. It fades the button to half
 * opacity while pressed and back to full when released. Optional flags make unchecked buttons
 * dimmer and treat a disabled button as pressed.
 */
package elsara.multicheckers.game.actor;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

public class OpacityPressAction extends Action {
    private boolean opaqueOnChecked;
    private boolean transparentOnDisabled;

    /**
     * Edge-detection flag, so each press or release queues one fade rather than one per frame.
     */
    private boolean wasPressed;

    private static final float OPACITY = 0.5f;
    private static final float DURATION = 0.25f;

    public OpacityPressAction() {
        this(false);
    }

    public OpacityPressAction(boolean opaqueOnChecked) {
        this(opaqueOnChecked, false);
    }

    public OpacityPressAction(boolean opaqueOnChecked, boolean transparentOnDisabled) {
        this.opaqueOnChecked = opaqueOnChecked;
        this.transparentOnDisabled = transparentOnDisabled;
    }

    @Override
    public boolean act(float delta) {
        // On any actor that is not a Button the action does nothing but stays attached.
        if (getActor() instanceof Button) {

            Button button = (Button) getActor();

            // With transparentOnDisabled, a disabled button stays dimmed; otherwise a disabled
            // button never counts as pressed.
            boolean isPressed = transparentOnDisabled
                    ? (button.isDisabled() || button.isPressed())
                    : (!button.isDisabled() && button.isPressed());
            // When true, alphas are halved: pressed goes to 0.25 and released to 0.5, instead of
            // 0.5 and 1.
            boolean notSelected = opaqueOnChecked && !button.isChecked();

            if (isPressed && !wasPressed) {
                button.addAction(Actions.alpha(notSelected ? OPACITY / 2 : OPACITY, DURATION, Interpolation.fade));
                wasPressed = true;
            }
            if (!isPressed && wasPressed) {
                button.addAction(Actions.alpha(notSelected ? OPACITY : 1, DURATION, Interpolation.fade));
                wasPressed = false;
            }
        }

        // Returning false keeps the action running for the actor's lifetime.
        return false;
    }
}
