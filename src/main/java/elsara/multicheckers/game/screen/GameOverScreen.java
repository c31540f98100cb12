/*
 * An end-of-game overlay with a dialog whose title names the winner and two buttons: one starts a
 * new game and switches to GameScreen, the other goes to MenuScreen. The winner is not known at
 * construction, so gameOver must set the title before the screen is shown, and show then opens the
 * dialog.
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
import elsara.multicheckers.game.actor.game.Piece;

public class GameOverScreen extends OverlayScreen {

    private static final float BUTTON_WIDTH = 300f, BUTTON_HEIGHT = 100f;

    private final String whiteWon, blackWon;
    private final SmallDialog dialog;

    public GameOverScreen(MultiCheckers game) {
        super(game);

        Locale locale = Locale.getDefault();
        // The texts come from the MyBundle bundle for the device's default locale.
        I18NBundle i18n = I18NBundle.createBundle(Gdx.files.internal("MyBundle"), locale);
        whiteWon = i18n.get("gameover1");
        blackWon = i18n.get("gameover2");


        // The dialog is built with no title and a null callback; gameOver supplies the title
        // later.
        dialog = new SmallDialog(null, null, game.getSkin());
        TextButton button = new TextButton(i18n.get("gameover3"), game.getSkin(), "outlined");
        button.addAction(new OpacityPressAction());
        button.addListener(new ClickSoundListener());
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // startGame runs before the switch, so GameScreen is entered only after the new
                // game is set up.
                game.startGame();
                game.setScreen(GameScreen.class);
            }
        });
        dialog.content.add(button).expand().size(BUTTON_WIDTH, BUTTON_HEIGHT);

        button = new TextButton(i18n.get("gameover4"), game.getSkin(), "outlined");
        button.addAction(new OpacityPressAction());
        button.addListener(new ClickSoundListener());
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.setScreen(MenuScreen.class);
            }
        });
        dialog.content.add(button).expand().size(BUTTON_WIDTH, BUTTON_HEIGHT);

        stage.addActor(dialog);
    }

    public void gameOver(Piece.PieceColor winner) {
        // Any color other than WHITE gets the second text, so BLACK shows blackWon.
        dialog.setTitle((winner == Piece.PieceColor.WHITE) ? whiteWon : blackWon);
    }

    @Override
    public void show() {
        super.show();
        dialog.show();
    }
}
