/*
 * Builds a full-screen modal dialog by stacking an overlay button beneath a panel. The panel has a
 * replaceable title label and a content table that callers fill, but no close button. show fades
 * the dialog in; hide fades it out, then runs the given callback. The overlay dismisses the dialog
 * only when the constructor received a non-null callback. A dialog built with null therefore stays
 * open until hide is called.
 */
package elsara.multicheckers.game.actor;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class SmallDialog extends Stack {
    public final Table content;

    /**
     * Kept as a reference so setTitle can change the text after construction.
     */
    private final Label title;

    private static final float DURATION = 0.5f;

    public SmallDialog(final Runnable callback, String title, Skin skin) {
        setFillParent(true);

        Button overlay = new Button(skin, "overlay");
        // With no callback the overlay still blocks input to actors underneath but does not close
        // the dialog.
        if (callback != null) overlay.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                hide(callback);
            }
        });
        add(overlay);

        Container<Table> table = new Container<Table>(new Table(skin));
        // Turns off the table's rounding of positions and sizes to whole pixels.
        table.getActor().setRound(false);
        table.getActor().setBackground("dialog/small");
        table.getActor().row().pad(16);
        this.title = table.getActor().add(title, "noto-sans-bold-small-black").left().padLeft(96).expandX().getActor();

        table.getActor().row();

        content = new Table(skin);
        content.setRound(false);
        table.getActor().add(content).colspan(2).grow();

        add(table);
    }

    public void show() {
        // Alpha is reset and pending actions cleared, so an unfinished hide and its callback
        // cannot run during the fade-in.
        getColor().a = 0;
        clearActions();
        addAction(Actions.fadeIn(DURATION, Interpolation.fade));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void hide(final Runnable callback) {
        // The callback runs only after the 0.5 s fade-out ends; the dialog is not removed from the
        // stage here.
        addAction(Actions.sequence(Actions.fadeOut(DURATION, Interpolation.fade), Actions.run(callback)));
    }
}
