/*
 * Builds the in-game screen: a board in the middle, flanked by a white column and a black column
 * that each stack a move counter, a confirm button and a die image. setRemaining hides every
 * counter and confirm button, then after 0.6 s arms a roll animation on the moving side's die.
 * render advances that roll each frame; when it ends, render shows the face for the rolled count
 * and calls board.allowMove. updateRemaining then shows the count, or the confirm button once it
 * reaches zero; pressing confirm hides it and calls board.makeMove. The top-right menu button
 * slides off-screen before switching to GameOverlayScreen.
 */
package elsara.multicheckers.game.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import java.util.Locale;
import java.util.stream.Stream;

import elsara.multicheckers.game.AudioManager;
import elsara.multicheckers.game.MultiCheckers;
import elsara.multicheckers.game.PreferenceManager;
import elsara.multicheckers.game.actor.BackgroundImage;
import elsara.multicheckers.game.actor.ClickSoundListener;
import elsara.multicheckers.game.actor.OpacityPressAction;
import elsara.multicheckers.game.actor.game.Board;
import elsara.multicheckers.game.actor.game.Bot;
import elsara.multicheckers.game.actor.game.EasyBot;
import elsara.multicheckers.game.actor.game.HardBot;
import elsara.multicheckers.game.actor.game.NormalBot;
import elsara.multicheckers.game.actor.game.Piece;

public class GameScreen extends BaseScreen {

    /**
     * Length in seconds of the menu button slide, both out and back in.
     */
    private static final float DURATION = 0.5f;
    /**
     * Side of the square cell holding each counter stack; it is also the laid-out footprint of
     * each die.
     */
    private static final float SIDE_SIZE = 150f;

    /**
     * Created in the constructor with this screen passed in; receives setSingleplayer, startGame,
     * allowMove and makeMove from here.
     */
    private final Board board;
    private final Label difficulty;
    private Container<Button> menu;

    private final Image blackCube;
    private final Label blackMoves;
    private final Label blackMovex;
    private final Button blackConfirm;

    private final Image whiteCube;
    private final Label whiteMoves;
    private final Label whiteMovex;
    private final Button whiteConfirm;

    /**
     * Die being rolled; set by the timer task in setRemaining and read by render.
     */
    private Image currentCube;
    /**
     * Non-null only while a roll is playing; render sets it back to null when the roll finishes.
     */
    private Animation<TextureRegionDrawable> currentAnimation;
    private Drawable cubeFinalFace;
    /**
     * Seconds since the current roll started; reset to 0 whenever a new roll is armed.
     */
    private float animationTime;
    private final Animation<TextureRegionDrawable> blackAnimation;
    private final Animation<TextureRegionDrawable> whiteAnimation;

    /**
     * Negative padding lets the die draw larger than its slot: size is 150 - (-64 * 2) = 278, and
     * the padding of -64 on each side takes 128 back, so the layout still reserves 150.
     */
    private static final float CUBE_PADDING = -16f * 4;
    /**
     * Height of the empty row that separates each counter stack from its die.
     */
    private static final float CUBE_DISTANCE = 128f;

    public GameScreen(MultiCheckers game) {
        super(game);

        stage.addActor(new BackgroundImage(getSkin()));

        Table root = new Table();
        root.setFillParent(true);
        root.defaults().pad(32);

        // One listener is shared by both confirm buttons. Hiding the pressed button first means it
        // cannot be tapped again before the board acts.
        ChangeListener confirmListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                actor.setVisible(false);
                board.makeMove();
            }
        };

        Table whiteTable = new Table();
        whiteMoves = new Label(null, getSkin(), "noto-sans-large-white-player");
        whiteMoves.setAlignment(Align.center);
        whiteMovex = new Label(null, getSkin(), "noto-sans-large-white");
        whiteMovex.setAlignment(Align.center);
        whiteConfirm = new Button(getSkin(), "confirmw");
        whiteConfirm.addAction(new OpacityPressAction());
        whiteConfirm.addListener(confirmListener);
        // All three widgets occupy the same 150-unit cell, with the confirm button on top.
        // setRemaining and updateRemaining toggle visibility so that at most one layer is meant to
        // show.
        whiteTable.stack(whiteMovex, whiteMoves, whiteConfirm).size(SIDE_SIZE);

        whiteTable.row();
        whiteTable.add().height(CUBE_DISTANCE);
        whiteTable.row();

        whiteCube = new Image(getSkin(), "cube/white/1");
        whiteTable.add(whiteCube).size(SIDE_SIZE - CUBE_PADDING * 2).pad(CUBE_PADDING);

        root.add(whiteTable).growY();

        // The board takes all space left between the two columns; getActor returns it so the field
        // can hold it.
        board = root.add(new Board(this)).grow().getActor();


        Table blackTable = new Table();
        blackMoves = new Label(null, getSkin(), "noto-sans-large-black-player");
        blackMoves.setAlignment(Align.center);
        blackMovex = new Label(null, getSkin(), "noto-sans-large-white");
        blackMovex.setAlignment(Align.center);
        blackConfirm = new Button(getSkin(), "confirmb");
        blackConfirm.addListener(confirmListener);
        blackConfirm.addAction(new OpacityPressAction());
        blackTable.stack(blackMovex, blackMoves, blackConfirm).size(SIDE_SIZE);

        blackTable.row();
        blackTable.add().height(CUBE_DISTANCE);
        blackTable.row();

        blackCube = new Image(getSkin(), "cube/black/1");
        blackTable.add(blackCube).size(SIDE_SIZE - CUBE_PADDING * 2).pad(CUBE_PADDING);

        root.add(blackTable);

        stage.addActor(root);


        // Overlays the whole stage with text anchored bottom-right. Touch is disabled so the label
        // never intercepts taps aimed at the board.
        difficulty = new Label(null, getSkin(), "noto-sans-medium-white");
        difficulty.setVisible(false);
        difficulty.setFillParent(true);
        difficulty.setTouchable(Touchable.disabled);
        difficulty.setAlignment(Align.bottomRight);
        stage.addActor(difficulty);

        menu = new Container<>(new Button(game.getSkin(), "menu")).top().right().size(128).pad(8);
        menu.setFillParent(true);
        menu.getActor().addAction(new OpacityPressAction());
        menu.getActor().addListener(new ClickSoundListener());
        menu.getActor().addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Clearing the input processor blocks further taps while the button slides away.
                Gdx.input.setInputProcessor(null);
                // Moving the container up by its height minus the button's y pushes the button
                // past the top edge; only after that does the overlay screen open.
                menu.addAction(Actions.sequence(
                        Actions.moveTo(0, menu.getHeight() - menu.getActor().getY(),
                                DURATION, Interpolation.fade),
                        Actions.run(() -> game.setScreen(GameOverlayScreen.class))
                ));
            }
        });
        stage.addActor(menu);

        // Each die roll plays the skin's roll regions at 0.12 s per frame. With the default play
        // mode, isAnimationFinished turns true after frameCount * 0.12 s.
        whiteAnimation = new Animation<>(0.12f, Stream.of(getSkin().getRegions("cube/white/roll").toArray(TextureRegion.class)).map(TextureRegionDrawable::new).toArray(TextureRegionDrawable[]::new));
        blackAnimation = new Animation<>(0.12f, Stream.of(getSkin().getRegions("cube/black/roll").toArray(TextureRegion.class)).map(TextureRegionDrawable::new).toArray(TextureRegionDrawable[]::new));
    }

    /**
     * Identity checks against the three bot singletons pick a fixed label text. An unrecognised
     * bot, or multiplayer mode, clears the text.
     */
    public void setSingleplayer(boolean single) {
        board.setSingleplayer(single);
        if (single) {
            Bot bot = PreferenceManager.getInstance().getDifficulty();
            if (bot == EasyBot.getInstance()) {
                difficulty.setText("новичок");
            } else if (bot == NormalBot.getInstance()) {
                difficulty.setText("опытный");
            } else if (bot == HardBot.getInstance()) {
                difficulty.setText("мастер");
            } else {
                difficulty.setText(null);
            }
        } else {
            difficulty.setText(null);
        }
    }

    /**
     * Both dice stay hidden until the first setRemaining arms a roll.
     */
    public void startGame() {
        board.startGame();
        whiteCube.setVisible(false);
        blackCube.setVisible(false);
    }

    /**
     * Hides all counters and confirm buttons at once. After 0.6 s it shows only the mover's die
     * and sets up the roll state that render consumes.
     */
    public void setRemaining(Piece.PieceColor color, int remaining) {

        whiteMoves.setVisible(false);
        whiteMovex.setVisible(false);
        whiteConfirm.setVisible(false);

        blackMoves.setVisible(false);
        blackMovex.setVisible(false);
        blackConfirm.setVisible(false);

        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                boolean white = color == Piece.PieceColor.WHITE;
                whiteCube.setVisible(white);
                blackCube.setVisible(!white);

                currentAnimation = white ? whiteAnimation : blackAnimation;
                animationTime = 0;
                currentCube = white ? whiteCube : blackCube;
                // Example: BLACK with remaining 3 looks up "cube/black/3". Locale.ROOT keeps the
                // lowercasing independent of the device's default locale.
                cubeFinalFace = getSkin().getDrawable("cube/" + color.name().toLowerCase(Locale.ROOT) + "/" + remaining);
                AudioManager.getInstance().playRoll();
            }
        }, 0.6f);
    }

    /**
     * Writes the count into both labels of the mover. A count above zero shows those labels; a
     * count of zero shows only the mover's confirm button instead. Example: WHITE with 0 hides
     * whiteMoves and whiteMovex, shows whiteConfirm, and hides every black widget.
     */
    public void updateRemaining(Piece.PieceColor color, int remaining, String difficulty) {

        boolean white = color == Piece.PieceColor.WHITE;
        boolean zero = remaining == 0;

        (white ? whiteMoves : blackMoves).setText(remaining);
        (white ? whiteMovex : blackMovex).setText(remaining);

        whiteMoves.setVisible(white && !zero);
        whiteMovex.setVisible(white && !zero);
        whiteConfirm.setVisible(white && zero);

        blackMoves.setVisible(!white && !zero);
        blackMovex.setVisible(!white && !zero);
        blackConfirm.setVisible(!white && zero);

        // The parameter shadows the field, so this. is needed to reach the label.
        this.difficulty.setText(difficulty);
    }

    public void gameOver(Piece.PieceColor winner) {
        game.gameOver(winner);
    }

    @Override
    public void show() {
        super.show();
        // Brings the menu button back to its resting place, since leaving via the menu button left
        // it above the screen.
        menu.addAction(Actions.moveTo(0, 0, DURATION, Interpolation.fade));
    }

    @Override
    public void render(float delta) {
        //advance the dice roll animation before the stage is drawn
        // Clearing currentAnimation once it finishes makes the final face and allowMove happen
        // exactly once per roll, so the board takes moves only after the die settles.
        if (currentAnimation != null) {
            animationTime += delta;
            if (currentAnimation.isAnimationFinished(animationTime)) {
                currentAnimation = null;
                currentCube.setDrawable(cubeFinalFace);
                board.allowMove();
            } else {
                currentCube.setDrawable(currentAnimation.getKeyFrame(animationTime));
            }
        }
        // Runs after the die drawable has been updated, so the stage draws this frame's roll face.
        super.render(delta);
    }

    /**
     * Delegates to the game, which owns the shared renderer and skin.
     */
    public ShapeRenderer getShapeRenderer() {
        return game.getShapeRenderer();
    }

    public Skin getSkin() {
        return game.getSkin();
    }
}
