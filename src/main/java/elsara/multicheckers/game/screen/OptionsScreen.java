/*
 * Builds a settings overlay with three radio-style choices: the player's colour, which colour
 * moves first (white, black, or a third entry stored as null), and bot difficulty. Each choice
 * reads its stored value from PreferenceManager and turns it into one checked flag per entry. It
 * then passes addOption the labels, flags and setter callbacks that write a pick straight back to
 * the preferences. show plays the dialog's opening after the base show.
 */
package elsara.multicheckers.game.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

import elsara.multicheckers.game.MultiCheckers;
import elsara.multicheckers.game.PreferenceManager;
import elsara.multicheckers.game.actor.BigDialog;
import elsara.multicheckers.game.actor.ClickSoundListener;
import elsara.multicheckers.game.actor.OpacityPressAction;
import elsara.multicheckers.game.actor.game.Bot;
import elsara.multicheckers.game.actor.game.EasyBot;
import elsara.multicheckers.game.actor.game.HardBot;
import elsara.multicheckers.game.actor.game.NormalBot;
import elsara.multicheckers.game.actor.game.Piece;

public class OptionsScreen extends OverlayScreen {
    private final BigDialog dialog;

    public OptionsScreen(MultiCheckers game) {
        super(game);

        Locale locale = Locale.getDefault();
        I18NBundle i18NBundle = I18NBundle.createBundle(Gdx.files.internal("MyBundle"), locale);

        // The close callback reads this.screen only when it runs, so it hands back whatever
        // underlying screen setScreen stored last, not the value the field held during
        // construction.
        dialog = new BigDialog(() -> game.setScreenRaw(this.screen), i18NBundle.get("settings0"), game.getSkin());
        // Top-aligns the option rows and turns off rounding of the content's layout positions to
        // whole pixels.
        dialog.content.top().setRound(false);

        Piece.PieceColor playAs = PreferenceManager.getInstance().getPlayAs();
        addOption(dialog.content, i18NBundle.get("settings1"), new String[]{
            i18NBundle.get("white"),
            i18NBundle.get("black")
        }, new boolean[]{
            playAs == Piece.PieceColor.WHITE,
            playAs == Piece.PieceColor.BLACK
        }, new Runnable[]{
            () -> PreferenceManager.getInstance().setPlayAs(Piece.PieceColor.WHITE),
            () -> PreferenceManager.getInstance().setPlayAs(Piece.PieceColor.BLACK),
        });

        // A null preference stands for the third entry, so only the null check marks that button.
        Piece.PieceColor movesFirstOption = PreferenceManager.getInstance().getMovesFirstOption();
        addOption(dialog.content, i18NBundle.get("settings2"), new String[]{
            i18NBundle.get("white"),
            i18NBundle.get("black"),
            i18NBundle.get("settings4")
        }, new boolean[]{
            movesFirstOption == Piece.PieceColor.WHITE,
            movesFirstOption == Piece.PieceColor.BLACK,
            movesFirstOption == null,
        }, new Runnable[]{
            () -> PreferenceManager.getInstance().setMovesFirst(Piece.PieceColor.WHITE),
            () -> PreferenceManager.getInstance().setMovesFirst(Piece.PieceColor.BLACK),
            () -> PreferenceManager.getInstance().setMovesFirst(null),
        });

        // Difficulty is matched by identity against each bot singleton, so the stored Bot must be
        // one of those same instances for its button to start checked.
        Bot bot = PreferenceManager.getInstance().getDifficulty();
        addOption(dialog.content, i18NBundle.get("settings3"), new String[]{
            i18NBundle.get("bot1"),
            i18NBundle.get("bot2"),
            i18NBundle.get("bot3")
        }, new boolean[]{
            bot == EasyBot.getInstance(),
            bot == NormalBot.getInstance(),
            bot == HardBot.getInstance(),
        }, new Runnable[]{
            () -> PreferenceManager.getInstance().setDifficulty(EasyBot.getInstance()),
            () -> PreferenceManager.getInstance().setDifficulty(NormalBot.getInstance()),
            () -> PreferenceManager.getInstance().setDifficulty(HardBot.getInstance()),
        });

        stage.addActor(dialog);
    }

    @Override
    public void show() {
        super.show();
        dialog.show();
    }

    /**
     * Appends three rows to root: the title spanning three columns, one outlined label per option,
     * then one option button under each label. The arrays are read by the same index, so options,
     * checked and callbacks need equal lengths; a shorter checked or callbacks array throws
     * ArrayIndexOutOfBoundsException while the buttons are built.
     */
    private void addOption(Table root, String title, String[] options, boolean[] checked, Runnable[] callbacks) {
        root.add(title, "noto-sans-bold-small-black").colspan(3).left().padBottom(6).padTop(16);
        root.row();

        // From the third option on, the horizontal padding is narrower
        float pad = 50;
        int number = 0;
        for (String option : options) {
            // Pre-increment makes number the 1-based position, so three options get paddings of
            // 50, 50 and 16, while two options both keep 50.
            if (++number == 3) {
                pad = 16;
            }
            Container<Label> container = root.add(new Container<>(new Label(option, game.getSkin(), "noto-sans-bold-tiny-black"))).fill().getActor();
            container.padBottom(16).padTop(16).padLeft(pad).padRight(pad).setBackground(game.getSkin().getDrawable("nearest/outline"), false);
        }
        root.row();

        // Grouping makes the buttons a radio set, so checking one unchecks the others in this
        // choice.
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < options.length; ++i) {
            ImageButton imageButton = new ImageButton(game.getSkin(), "option");
            // The initial state is set before the ChangeListener is attached, so setting it here
            // runs no callback.
            imageButton.setChecked(checked[i]);
            imageButton.addAction(new OpacityPressAction());
            imageButton.addListener(new ClickSoundListener());
            int finalI = i;
            imageButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    callbacks[finalI].run();
                }
            });
            root.add(imageButton.pad(12)).fill();
            group.add(imageButton);
        }
        root.row();
    }
}
