/*
 * Asks the player to confirm clearing singleplayer statistics in a small overlay dialog with
 * side-by-side yes and no buttons. Yes clears the stored results through PreferenceManager and
 * then hides the dialog; no only hides it. Both buttons, like the dialog's own close callback, end
 * by passing the underlying screen stored through setScreen back to the game.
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

public class SingleplayerResetScreen extends OverlayScreen {
    private static final float BUTTON_HEIGHT = 100;
    private static final float BUTTON_WIDTH = 300;

    private final SmallDialog dialog;

    public SingleplayerResetScreen(MultiCheckers game) {
        super(game);

        Locale locale = Locale.getDefault();
        I18NBundle i18NBundle = I18NBundle.createBundle(Gdx.files.internal("MyBundle"), locale);
        dialog = new SmallDialog(() -> game.setScreenRaw(this.screen), i18NBundle.get("stat8"), game.getSkin());

        TextButton yes = new TextButton(i18NBundle.get("yes"), game.getSkin(), "outlined");
        yes.addAction(new OpacityPressAction());
        yes.addListener(new ClickSoundListener());
        yes.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Results are cleared before hiding starts, so they are already reset when the
                // hide callback switches screens.
                PreferenceManager.getInstance().resetSingleplayer();
                dialog.hide(() -> game.setScreenRaw(screen));
            }
        });
        // expand on both cells shares the row's spare space evenly between the two 300 by 100
        // buttons.
        dialog.content.add(yes).expand().size(BUTTON_WIDTH, BUTTON_HEIGHT);

        TextButton no = new TextButton(i18NBundle.get("no"), game.getSkin(), "outlined");
        no.addAction(new OpacityPressAction());
        no.addListener(new ClickSoundListener());
        no.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                dialog.hide(() -> game.setScreenRaw(screen));
            }
        });
        dialog.content.add(no).expand().size(BUTTON_WIDTH, BUTTON_HEIGHT);

        stage.addActor(dialog);
    }

    @Override
    public void show() {
        super.show();
        dialog.show();
    }
}
