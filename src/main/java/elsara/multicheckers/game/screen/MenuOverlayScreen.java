/*
 * Shows an overlay menu: a full-screen "overlay" button behind a top-right row of sound, rules and
 * rate buttons. show fades the background in from transparent and slides the row down from above
 * the screen. close blocks input, fades the background out, slides the row back up, then restores
 * the screen held in the inherited screen field and runs a callback. Tapping the background only
 * closes the overlay; rules closes it and opens RulesScreen.
 */
package elsara.multicheckers.game.screen;

import com.badlogic.gdx.Gdx;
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

public class MenuOverlayScreen extends OverlayScreen {

    private static final float DURATION = 0.5f;

    private final Button background;
    private final Container<Table> root;
    private final Button sound;

    public MenuOverlayScreen(MultiCheckers game) {
        super(game);

        // A button is used so that a tap anywhere outside the row fires a ChangeEvent that closes
        // the overlay.
        background = new Button(game.getSkin(), "overlay");
        background.setFillParent(true);
        background.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                close(() -> {});
            }
        });
        stage.addActor(background);

        root = new Container<>(new Table()).top().right();
        root.setFillParent(true);
        root.getActor().defaults().size(128).pad(8);

        sound = new Button(game.getSkin(), "sound");
        sound.addAction(new OpacityPressAction());
        sound.addListener(new ClickSoundListener());
        sound.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Stores the toggle's checked state as the sound preference; show later reads it
                // back.
                PreferenceManager.getInstance().setSound(sound.isChecked());
            }
        });
        root.getActor().add(sound);

        Button rules = new Button(game.getSkin(), "rules");
        rules.addAction(new OpacityPressAction());
        rules.addListener(new ClickSoundListener());
        rules.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                close(() -> game.setScreen(RulesScreen.class));
            }
        });
        root.getActor().add(rules);

        Button rate = new Button(game.getSkin(), "rate");
        rate.addAction(new OpacityPressAction());
        rate.addListener(new ClickSoundListener());
        rate.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Opens a fixed store address through the platform; the overlay stays open.
                Gdx.net.openURI("https://play.google.com/store/apps/details?id=elsara.multicheckers.game");
            }
        });
        root.getActor().add(rate);

        stage.addActor(root);
    }

    /**
     * The callback runs after setScreenRaw, so a callback that sets another screen replaces the
     * restored one. An empty callback just returns to the previous screen.
     */
    private void close(Runnable runnable) {
        Gdx.input.setInputProcessor(null);
        background.addAction(Actions.fadeOut(DURATION, Interpolation.fade));
        root.addAction(Actions.sequence(
                Actions.moveTo(0, root.getHeight() - root.getActor().getY(),
                        DURATION, Interpolation.fade),
                Actions.run(() -> {
                    game.setScreenRaw(screen);
                    runnable.run();
                })
        ));
    }

    @Override
    public void show() {
        super.show();
        // The background starts fully transparent on every show, so the fade-in always covers the
        // full range.
        background.getColor().a = 0;
        background.addAction(Actions.fadeIn(DURATION, Interpolation.fade));

        // Forcing layout first ensures the heights and the table's y are current before the
        // off-screen start position is computed from them.
        root.invalidate();
        root.validate();
        // Starts the row one container height minus the table's y above its resting place, which
        // matches the position close slides it to.
        root.setY(root.getHeight() - root.getActor().getY());
        root.addAction(Actions.moveTo(0, 0, DURATION, Interpolation.fade));

        // Syncs the toggle with the stored preference each time the overlay opens.
        sound.setChecked(PreferenceManager.getInstance().isSound());
    }
}
