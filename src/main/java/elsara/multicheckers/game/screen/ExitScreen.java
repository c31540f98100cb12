/*
 * An overlay asking the player to confirm leaving. "Yes" switches to MenuScreen; "no" hides the
 * dialog and then returns to the screen stored in screen. The dialog is built once in the
 * constructor and opened again on every show.
 */
package elsara.multicheckers.game.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

import elsara.multicheckers.game.MultiCheckers;
import elsara.multicheckers.game.actor.ClickSoundListener;
import elsara.multicheckers.game.actor.OpacityPressAction;
import elsara.multicheckers.game.actor.SmallDialog;

public class ExitScreen extends OverlayScreen {

    private static final float BUTTON_WIDTH = 300f, BUTTON_HEIGHT = 100f;

    private final SmallDialog dialog;

    public ExitScreen(MultiCheckers game) {
        super(game);
        Locale locale = Locale.getDefault();
        // The title and button texts come from the MyBundle bundle for the device's default
        // locale.
        I18NBundle i18n = I18NBundle.createBundle(Gdx.files.internal("MyBundle"), locale);

        // The dialog's own callback is the same return to the stored screen that the "no" button
        // runs after hiding.
        dialog = new SmallDialog(() -> game.setScreenRaw(screen), i18n.get("exit"), game.getSkin());
        TextButton button = new TextButton(i18n.get("yes"), game.getSkin(), "outlined");
        button.addAction(new OpacityPressAction());
        button.addListener(new ClickSoundListener());
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.setScreen(MenuScreen.class);
            }
        });

        dialog.content.add(button).expand().size(BUTTON_WIDTH, BUTTON_HEIGHT);
        button = new TextButton(i18n.get("no"), game.getSkin(), "outlined");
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
        dialog.show();
    }
}
