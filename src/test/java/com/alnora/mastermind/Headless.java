/*
 * Test harness. The first call to start builds one shared headless application with mocked GL,
 * graphics and input. Every call disposes the previous game, wipes the game's preferences and
 * builds a new MasterMindGame, rendering until the main menu is current. The other helpers work on
 * whatever screen is current: they take the Stage out of its InputMultiplexer, walk the actor tree
 * for labels, buttons and pegs, and send taps, drags and keys through the screen's input chain,
 * then render half a second of frames so actions settle. start must run before any other helper,
 * since all of them use the static application and game.
 */
package com.alnora.mastermind;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.alnora.mastermind.assets.Assets;
import com.alnora.mastermind.board.Peg;
import com.alnora.mastermind.screens.MainMenuScreen;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

/**
 * Runs the game on libGDX's headless backend on the test's own thread: GL is mocked (shaders
 * compile and link), the screen is 540 x 960, every frame lasts 1/60 s, and the preferences lie
 * in a temporary folder and are cleared for each game.
 */
public final class Headless {
    private static HeadlessApplication application;
    private static MasterMindGame game;

    private Headless() {
    }

    /** A new game with fresh preferences, rendered until the main menu is its screen. */
    public static MasterMindGame start() {
        // The backend, the mocks and the temporary home are set up once per JVM; later calls reuse
        // them.
        if (application == null) {
            try {
                // The headless backend keeps preferences under user.home, so pointing it at a
                // fresh temporary folder keeps test data out of the real home.
                System.setProperty("user.home", Files.createTempDirectory("mastermind").toString());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            final HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            // -1 turns off the backend's own updates, so the game moves only when frames is called
            // on the test thread.
            config.updatesPerSecond = -1;
            // An empty listener, because the backend is needed only for Gdx.app, files and
            // preferences; the game is created and rendered by hand below.
            application = new HeadlessApplication(new ApplicationAdapter() {
            }, config);
            // stubOnly records no invocations, which keeps memory flat over the many GL calls of
            // thousands of frames.
            final GL20 gl = mock(GL20.class, withSettings().stubOnly());
            // Non-zero handles make shader and program creation look successful.
            when(gl.glCreateShader(anyInt())).thenReturn(1);
            when(gl.glCreateProgram()).thenReturn(1);
            // Writing 1 into the status buffer reports a good compile, and the next line does the
            // same for linking, so every ShaderProgram the game builds loads without error.
            doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
            doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
            // Assigned after the backend is built, so these stubs are what the game sees.
            Gdx.gl = Gdx.gl20 = gl;
            // With pedantic off, setting a uniform that the mocked GL never reports does not
            // throw.
            ShaderProgram.pedantic = false;
            // Fixed size and frame time make layout, font sizes and timing the same on every run:
            // 30 frames are half a second.
            Gdx.graphics = new MockGraphics() {
                public int getWidth() {
                    return 540;
                }

                public int getHeight() {
                    return 960;
                }

                public float getDeltaTime() {
                    return 1 / 60f;
                }
            };
            // The stock mock keeps no processor; keeping it here lets the helpers feed events
            // straight into the screen's chain.
            Gdx.input = new MockInput() {
                private InputProcessor processor;

                public void setInputProcessor(final InputProcessor processor) {
                    this.processor = processor;
                }

                public InputProcessor getInputProcessor() {
                    return processor;
                }
            };
        }
        // Releases the last test's screen, batch and assets; anything written meanwhile is wiped
        // by the clear below.
        if (game != null) {
            game.dispose();
        }
        final Preferences preferences = Gdx.app.getPreferences(MasterMindGame.class.getSimpleName());
        // Clearing and flushing empty the stored file before the new game reads its settings.
        preferences.clear();
        preferences.flush();
        game = new MasterMindGame();
        game.create();
        // Loading is spread over frames, so rendering goes on until the screen changes; 10000
        // frames at 1/60 s is about 167 s of game time, after which start fails.
        for (int frame = 0; !(game.getScreen() instanceof MainMenuScreen); frame++) {
            if (frame > 10000) throw new AssertionError("the main menu never opened");
            frames(1);
        }
        return game;
    }

    public static void frames(final int count) {
        for (int i = 0; i < count; i++) {
            // Runnables posted with postRunnable run before each render, as the real loop would
            // run them.
            application.executeRunnables();
            game.render();
        }
    }

    public static Stage stage() {
        // The Stage is found by type, wherever it sits in the multiplexer.
        for (final InputProcessor processor : ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors()) {
            if (processor instanceof Stage) return (Stage) processor;
        }
        throw new AssertionError("no stage");
    }

    /** Every actor of the type on the current stage, in drawing order. */
    public static <T extends Actor> List<T> all(final Class<T> type) {
        final List<T> found = new ArrayList<>();
        collect(stage().getRoot(), type, found);
        return found;
    }

    private static <T extends Actor> void collect(final Actor actor, final Class<T> type, final List<T> found) {
        // Pre-order walk: a group comes before its children, and children come in drawing order,
        // so later entries are drawn on top.
        if (type.isInstance(actor)) found.add(type.cast(actor));
        if (actor instanceof Group) {
            for (final Actor child : ((Group) actor).getChildren()) collect(child, type, found);
        }
    }

    public static boolean shows(final String text) {
        // The whole text must match; a label that merely contains it does not count.
        return all(Label.class).stream().anyMatch(label -> label.getText().toString().equals(text));
    }

    public static Label label(final String text) {
        return topmost(all(Label.class).stream().filter(label -> label.getText().toString().equals(text)).collect(Collectors.toList()), text);
    }

    public static List<TextButton> buttons(final String text) {
        return all(TextButton.class).stream().filter(b -> b.getText().toString().equals(text)).collect(Collectors.toList());
    }

    public static TextButton button(final String text) {
        return topmost(buttons(text), text);
    }

    /** The last one drawn, such as an open dialog's button over the board's. */
    private static <T> T topmost(final List<T> found, final String name) {
        // Fails with the text that was looked for, instead of an index error.
        if (found.isEmpty()) throw new AssertionError("nothing shows " + name);
        return found.get(found.size() - 1);
    }

    /** The image buttons drawn in the skin's style of that name. */
    public static List<ImageButton> imageButtons(final String style) {
        // Styles are compared by identity with the skin's instance, so only buttons built with
        // that very style object are found.
        final ImageButton.ImageButtonStyle skinStyle = game.assets.get(Assets.skin).get(style, ImageButton.ImageButtonStyle.class);
        return all(ImageButton.class).stream().filter(b -> b.getStyle() == skinStyle).collect(Collectors.toList());
    }

    public static ImageButton imageButton(final String style) {
        return topmost(imageButtons(style), style);
    }

    public static List<Peg> pegs(final Peg.PegKind kind) {
        return all(Peg.class).stream().filter(peg -> peg.getRole() == kind).collect(Collectors.toList());
    }

    public static List<Integer> values(final List<Peg> pegs) {
        return pegs.stream().map(Peg::getValue).collect(Collectors.toList());
    }

    /** Taps the source pegs of these colours, each into the leftmost free slot, then OK. */
    public static void guess(final int... colors) {
        // Colour c is the c-th source peg, so guess(1, 2, 3, 4) taps the first four source pegs in
        // order; colours start at 1.
        for (final int color : colors) click(pegs(Peg.PegKind.SOURCE).get(color - 1));
        click(button("OK"));
    }

    /** A tap on the middle of the actor through the screen's input chain, then half a second. */
    public static void click(final Actor actor) {
        // The actor's centre in screen pixels, the coordinates that touch events take.
        final Vector2 point = toScreen(actor, actor.getWidth() / 2, actor.getHeight() / 2);
        Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
        // Down and up at the same point form a click for scene2d's listeners; pointer and button
        // are both 0.
        Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
        frames(30);
    }

    /** Drags from the middle of one actor and lets go over the lower part of the other. */
    public static void drag(final Actor from, final Actor to) {
        final Vector2 start = toScreen(from, from.getWidth() / 2, from.getHeight() / 2);
        final Vector2 end = toScreen(to, to.getWidth() / 2, to.getHeight() / 4);
        final InputProcessor input = Gdx.input.getInputProcessor();
        input.touchDown((int) start.x, (int) start.y, 0, 0);
        // A single drag event jumps straight to the end point, so no path in between is reported.
        input.touchDragged((int) end.x, (int) end.y, 0);
        input.touchUp((int) end.x, (int) end.y, 0, 0);
        frames(30);
    }

    public static void key(final int keycode) {
        // Sent to the head of the chain, where BackKeyProcessor turns Escape into BACK.
        Gdx.input.getInputProcessor().keyDown(keycode);
        frames(30);
    }

    private static Vector2 toScreen(final Actor actor, final float x, final float y) {
        // Local to stage, then stage to screen, which accounts for the viewport and the downward y
        // axis.
        return actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y)));
    }
}
