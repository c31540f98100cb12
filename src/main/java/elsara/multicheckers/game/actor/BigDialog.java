/*
 * Builds a full-screen modal dialog by stacking an overlay button beneath a panel. The panel holds
 * a title row with a close button, then a content table that callers fill. show fades the whole
 * stack in. Tapping the overlay or the close button fades it out and then runs the constructor's
 * callback, so the callback fires only after the fade ends.
 */
package elsara.multicheckers.game.actor;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class BigDialog extends Stack {
    /**
     * Second row of the panel, spanning both title-row columns and growing to fill the remaining
     * space.
     */
    public final Table content;

    private static final float DURATION = 0.5f;

    public BigDialog(final Runnable callback, String title, Skin skin) {
        setFillParent(true);

        ChangeListener hide = new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                // The sequence delays the callback until the 0.5 s fade-out has finished.
                addAction(Actions.sequence(Actions.fadeOut(DURATION, Interpolation.fade), Actions.run(callback)));
            }
        };

        Button overlay = new Button(skin, "overlay");
        overlay.addListener(hide);
        // Added first, so it sits beneath the panel in the stack and receives taps that land
        // outside it.
        add(overlay);

        Container<Table> table = new Container<Table>(new Table(skin));
        table.getActor().setBackground("dialog/big");
        table.getActor().row().pad(16);
        table.getActor().add(title, "noto-sans-bold-small-black").left().padLeft(96).expandX();

        Button close = new Button(skin, "close");
        close.addAction(new OpacityPressAction());
        close.addListener(new ClickSoundListener());
        close.addListener(hide);
        table.getActor().add(close);

        table.getActor().row();

        content = new Table(skin);
        table.getActor().add(content).colspan(2).grow();

        add(table);
    }

    public void show() {
        // Alpha is reset to 0 and pending actions are cleared, so a fade-out still running from an
        // earlier dismissal (and its queued callback) cannot override the new fade-in.
        getColor().a = 0;
        clearActions();
        addAction(Actions.fadeIn(DURATION, Interpolation.fade));
    }
}
