/*
 * An in-game menu overlay: a full-screen background button that closes it, plus a top-right row of
 * buttons for restart, sound, rules and exit. After each setScreen, the next show fades the
 * background in and slides the row down from above. close reverses both and then hands control
 * back to the stored screen. The sound button mirrors PreferenceManager in both directions.
 */
package elsara.multicheckers.game.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import elsara.multicheckers.game.MultiCheckers;
import elsara.multicheckers.game.PreferenceManager;
import elsara.multicheckers.game.actor.ClickSoundListener;
import elsara.multicheckers.game.actor.OpacityPressAction;

public class GameOverlayScreen extends OverlayScreen {

    private static final float DURATION = 0.5f;

    private final Button background;
    private final Container<Table> root;
    private boolean opening;
    private final Button sound;

    public GameOverlayScreen(MultiCheckers game) {
        super(game);

        background = new Button(game.getSkin(), "overlay");
        background.setFillParent(true);
        background.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                close();
            }
        });
        stage.addActor(background);

        root = new Container<>(new Table()).top().right();
        root.setFillParent(true);
        // Each cell is 128 units plus 8 padding per side, so the row is 144 units tall.
        root.getActor().defaults().size(128f).pad(8f);

        Button button = new Button(game.getSkin(), "restart");
        button.addAction(new OpacityPressAction());
        button.addListener(new ClickSoundListener());
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.startGame();
                game.setScreen(GameScreen.class);
            }
        });
        root.getActor().add(button);

        sound = new Button(game.getSkin(), "sound");
        sound.addAction(new OpacityPressAction());
        sound.addListener(new ClickSoundListener());
        sound.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                PreferenceManager.getInstance().setSound(sound.isChecked());
            }
        });
        root.getActor().add(sound);

        button = new Button(game.getSkin(), "rules");
        button.addAction(new OpacityPressAction());
        button.addListener(new ClickSoundListener());
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.setScreen(RulesScreen.class);
            }
        });
        root.getActor().add(button);

        button = new Button(game.getSkin(), "home");
        button.addAction(new OpacityPressAction());
        button.addListener(new ClickSoundListener());
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.setScreen(ExitScreen.class);
            }
        });
        root.getActor().add(button);
        stage.addActor(root);
    }

    private void close() {
        // With no input processor, clicks are ignored while the closing animation plays.
        Gdx.input.setInputProcessor(null);

        background.addAction(Actions.fadeOut(DURATION, Interpolation.fade));
        // The row moves up by the container height minus the table's Y, which puts the table's
        // bottom at the top edge. For example, with height 1080 and a 144-unit row at Y 936, it
        // moves up 144. setScreenRaw runs only after the move ends.
        root.addAction(Actions.sequence(
                Actions.moveTo(0, root.getHeight() - root.getActor().getY(), DURATION, Interpolation.fade),
                Actions.run(() -> game.setScreenRaw(screen))
        ));
    }

    @Override
    public void show() {
        super.show();
        // setScreen sets opening, so the slide-in runs once per setScreen and not on later show
        // calls.
        if (opening) {
            // Alpha is reset because close left the background faded out.
            background.getColor().a = 0f;
            background.addAction(Actions.fadeIn(DURATION, Interpolation.fade));

            // Forcing layout makes the table's Y current before the start offset is computed from
            // it.
            root.invalidate();
            root.validate();
            root.setY(root.getHeight() - root.getActor().getY());
            root.addAction(Actions.moveTo(0, 0, DURATION, Interpolation.fade));

            opening = false;
        }
        // In scene2d, setChecked fires a ChangeEvent by default, so this also writes the same
        // value back through the sound listener.
        sound.setChecked(PreferenceManager.getInstance().isSound());
    }

    @Override
    public void setScreen(Screen screen) {
        super.setScreen(screen);
        opening = true;
    }
}
