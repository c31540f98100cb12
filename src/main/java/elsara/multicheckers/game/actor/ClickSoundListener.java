/*
 * Plays the shared click sound through the AudioManager singleton each time the actor it is
 * attached to is clicked.
 */
package elsara.multicheckers.game.actor;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import elsara.multicheckers.game.AudioManager;

public class ClickSoundListener extends ClickListener {
    @Override
    public void clicked(InputEvent event, float x, float y) {
        AudioManager.getInstance().playClick();
    }
}
