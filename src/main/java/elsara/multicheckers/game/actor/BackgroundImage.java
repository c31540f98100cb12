/*
 * Full-screen backdrop using the skin's "background" drawable, scaled to cover its parent while
 * keeping its aspect ratio.
 */
package elsara.multicheckers.game.actor;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Scaling;

public class BackgroundImage extends Image {
    public BackgroundImage(Skin skin) {
        super(skin, "background");
        setScaling(Scaling.fill);
        setFillParent(true);
    }
}
