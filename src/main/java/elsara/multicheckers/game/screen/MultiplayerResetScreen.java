/*
 * Shows a yes/no confirmation dialog, with the bundle's "stat8" text, over the screen held in the
 * inherited screen field. "Yes" resets the multiplayer data through PreferenceManager, then hides
 * the dialog and restores that screen. "No" only hides the dialog and restores the screen. show
 * opens the dialog after the base class's own show.
 */
package elsara.multicheckers.game.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

import elsara.multicheckers.game.MultiCheckers;
import elsara.multicheckers.game.PreferenceManager;
import elsara.multicheckers.game.actor.ClickSoundListener;
import elsara.multicheckers.game.actor.OpacityPressAction;
import elsara.multicheckers.game.actor.SmallDialog;

public class MultiplayerResetScreen extends OverlayScreen{

    /**
     * Every dialog button is drawn at 300 by 100 units.
     */
    private static final float BUTTON_WIDTH = 300;
    private static final float BUTTON_HEIGHT = 100;
    private final SmallDialog dialog;

    public MultiplayerResetScreen(MultiCheckers game) {
        super(game);

        Locale currentLocale = Locale.getDefault();
        I18NBundle myBundle = I18NBundle.createBundle(Gdx.files.internal("MyBundle"), currentLocale);

        // The first argument restores the underlying screen and is handed to the dialog at
        // construction, so the dialog itself can return to the previous screen.
        dialog = new SmallDialog(() -> game.setScreenRaw(screen), myBundle.get("stat8"), game.getSkin());
        TextButton button = new TextButton(myBundle.get("yes"), game.getSkin(), "outlined");
        button.addAction(new OpacityPressAction());
        button.addListener(new ClickSoundListener());
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The reset happens before the hide animation starts, so the data is already
                // cleared when the previous screen comes back.
                PreferenceManager.getInstance().resetMultiplayer();
                dialog.hide(() -> game.setScreenRaw(screen));
            }
        });
        // expand gives the two buttons an equal share of the row, with their size fixed at 300 by
        // 100.
        dialog.content.add(button).expand().size(BUTTON_WIDTH, BUTTON_HEIGHT);

        button = new TextButton(myBundle.get("no"), game.getSkin(), "outlined");
        button.addAction(new OpacityPressAction());
        button.addListener(new ClickSoundListener());
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                dialog.hide(() -> game.setScreenRaw(screen));
            }
        });
        dialog.content.add(button).expand().size(BUTTON_WIDTH, BUTTON_HEIGHT);

        stage.addActor(dialog);
    }

    @Override
    public void show() {
        super.show();
        // Opens the dialog each time this screen is shown.
        dialog.show();
    }
}
