/*
 * Shared base for screens built from one scene2d table: the constructor takes the texture atlas,
 * skin and click sound from the game's asset manager and prepares nine-patch backgrounds and two
 * one-pixel textures. show() creates the camera, viewport and stage, puts the back-key processor
 * and then the stage into one input multiplexer, and asks the subclass's buildContent() for the
 * root table. buildContent and every helper that reads stage sizes may therefore run only after
 * show() has made the stage. Helpers build headers, dividers, table padding and yes/no dialogs
 * sized from the stage width, and hide() disposes the screen.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.alnora.mastermind.MasterMindGame;
import com.alnora.mastermind.assets.Assets;
import com.alnora.mastermind.data.GameSettings;
import com.alnora.mastermind.util.DisplayUtils;

abstract class BaseScreen
        extends ScreenAdapter
        implements InputProcessor {
    final MasterMindGame game;
    final TextureAtlas atlas;
    final Skin skin;
    final NinePatchDrawable mainBackground;
    final NinePatchDrawable boardBackground;
    final NinePatchDrawable controlGroupBackground;
    final NinePatchDrawable dialogBackground;
    /**
     * Copied from GameSettings in the constructor and read by playClickSound, getClickSound and
     * subclasses.
     */
    boolean soundEnabled;
    /**
     * Created in show() and null before it, so stage-size helpers must not be called earlier.
     */
    Stage stage;
    /**
     * Holds processors in the order they were added: the back-key processor and stage from show(),
     * then any added through addInputProcessor. Each event goes to them in that order until one
     * returns true.
     */
    private final InputMultiplexer inputMultiplexer;
    private final Pixmap dimPixmap;
    private final Texture dimTexture;
    private final TextureRegionDrawable backgroundDrawable;
    private final Sound clickSound;
    private Viewport viewport;

    BaseScreen(final MasterMindGame game) {
        this.game = game;
        atlas = game.assets.get(Assets.atlas);
        skin = game.assets.get(Assets.skin);
        inputMultiplexer = new InputMultiplexer();
        // Each nine-patch keeps a 7-pixel border on every side unscaled and stretches only the
        // middle, so the border art keeps its size at any table size.
        mainBackground = new NinePatchDrawable(new NinePatch(atlas.findRegion("main-background"), 7, 7, 7, 7));
        boardBackground = new NinePatchDrawable(new NinePatch(atlas.findRegion("board-background"), 7, 7, 7, 7));
        controlGroupBackground = new NinePatchDrawable(new NinePatch(atlas.findRegion("control-group-background"), 7, 7, 7, 7));
        dialogBackground = new NinePatchDrawable(new NinePatch(atlas.findRegion("dialog-background"), 7, 7, 7, 7));
        // White at 40% opacity, used by showDialog as the layer drawn across the stage behind a
        // modal dialog; this pixmap is kept and freed in dispose().
        dimPixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        dimPixmap.setColor(1.0f, 1.0f, 1.0f, 0.4f);
        dimPixmap.fill();
        dimTexture = new Texture(dimPixmap);
        // A single opaque colour drawn behind each screen's root table. The pixmap can be freed
        // once the texture holds its pixels; the texture itself is freed in dispose().
        final Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(0.819f, 0.764f, 0.866f, 1f);
        pixmap.fill();
        backgroundDrawable = new TextureRegionDrawable(new TextureRegion(new Texture(pixmap)));
        pixmap.dispose();
        soundEnabled = GameSettings.instance.isSoundEnabled();
        clickSound = game.assets.get(Assets.clickSound);
    }

    private InputProcessor createKeyProcessor() {
        return new BackKeyProcessor(this);
    }

    protected abstract Table buildContent();

    /**
     * When called after show(), as the subclasses here do, an added processor comes after the key
     * processor and stage and sees only events those two do not consume.
     */
    void addInputProcessor(final InputProcessor input) {
        inputMultiplexer.addProcessor(input);
    }

    void showDialog(final Dialog dialog) {
        // The dim texture becomes the style's stage background, drawn across the stage behind the
        // dialog while it is open.
        final Window.WindowStyle overlay = dialog.getStyle();
        overlay.stageBackground = new TextureRegionDrawable(new TextureRegion(dimTexture));
        dialog.setStyle(overlay);
        // The width is 95% of the stage, e.g. 1026 on a 1080-wide stage. The background's minimum
        // width is raised too, so pack() does not shrink the dialog below it.
        dialog.getBackground().setMinWidth(stage.getWidth() * 0.95f);
        dialog.setWidth(stage.getWidth() * 0.95f);
        // Enter answers like the positive button (true) and Back like the negative one (false);
        // that object reaches the dialog's result().
        dialog.key(Input.Keys.ENTER, true);
        dialog.key(Input.Keys.BACK, false);
        dialog.setModal(true);
        dialog.setResizable(false);
        dialog.setMovable(false);
        dialog.setKeepWithinStage(true);
        // pack() runs after every setting, so the size reflects the content and the width minimum
        // before show() puts the dialog on the stage.
        dialog.pack();
        dialog.show(stage);
    }

    void setupDialog(final Dialog dialog, final String message, final String positiveLabel, final String negativeLabel) {
        // An empty message adds neither the label nor the extra padding, leaving only the buttons.
        if (!message.isEmpty()) {
            dialog.pad(stage.getWidth() / 30.0f);
            final Label dialogLabel = new Label(message, skin);
            dialogLabel.setWrap(true);
            dialogLabel.setAlignment(Align.center);
            dialog.getContentTable().add(dialogLabel).growX();
        }

        final TextButton yesButton = new TextButton(positiveLabel, skin, "small-lighter");
        final TextButton noButton = new TextButton(negativeLabel, skin, "small-lighter");
        // Buttons are padded width/45 vertically and width/30 horizontally, e.g. 20 and 30 on a
        // 900-wide stage, and validated before their widths are read.
        yesButton.pad(stage.getWidth() / 45.0f, stage.getWidth() / 30.0f,
                stage.getWidth() / 45.0f, stage.getWidth() / 30.0f);
        noButton.pad(stage.getWidth() / 45.0f, stage.getWidth() / 30.0f,
                stage.getWidth() / 45.0f, stage.getWidth() / 30.0f);
        yesButton.validate();
        noButton.validate();
        // These listeners only play the click sound; the choice itself reaches result() through
        // setObject below.
        noButton.addListener(new NoButtonSoundListener(this));
        yesButton.addListener(new YesButtonSoundListener(this));
        // Both cells use 1.5 times the wider button, so the pair matches: widths 120 and 80 give
        // 180 each.
        final float largerWidth = Math.max(yesButton.getWidth(), noButton.getWidth()) * 1.5f;
        dialog.getButtonTable().add(yesButton).width(largerWidth)
                .pad(stage.getWidth() / 45.0f, stage.getWidth() / 30.0f,
                        stage.getWidth() / 45.0f, stage.getWidth() / 30.0f);
        dialog.getButtonTable().add(noButton).width(largerWidth)
                .pad(stage.getWidth() / 45.0f, stage.getWidth() / 30.0f,
                        stage.getWidth() / 45.0f, stage.getWidth() / 30.0f);
        // A press of yes passes true and a press of no passes false to the dialog's result(),
        // matching the keys set in showDialog.
        dialog.setObject(yesButton, true);
        dialog.setObject(noButton, false);
    }

    void addDivider(final Table table) {
        // A one-pixel line spanning two columns, meant for two-column tables; it also ends the
        // current row.
        table.add(new Image(atlas.findRegion("divider_xx"))).height(1).growX().pad(1).center().colspan(2).row();
    }

    void addHeader(final Table header, final String text) {
        final Actor backButton = new ImageButton(skin, "home");
        backButton.addListener(new BackButtonListener(this));
        final Label headerLabel = new Label(text, skin);
        headerLabel.setAlignment(Align.center);

        // The unit is width/15, so a 900-wide stage gives 60 and side cells of about 72.8 by 60.
        // The empty Image on the right matches the home button, which keeps the expanding title
        // centred.
        header.add(backButton).width(getUnitSize() * 1.214f).height(getUnitSize()).pad(stage.getWidth() / 70.0f);
        header.add(headerLabel).expandX();
        header.add(new Image()).width(getUnitSize() * 1.214f).height(getUnitSize()).pad(stage.getWidth() / 70.0f);
        header.row();
    }

    Sound getClickSound() {
        // Returns null when sound is off, so callers must check before playing.
        return soundEnabled ? clickSound : null;
    }

    void applyTableDefaults(final Table table) {
        // Horizontal padding is width/90 and vertical padding width/50, e.g. 10 and 18 on a
        // 900-wide stage.
        table.defaults()
                .padLeft(stage.getWidth() / 90.0f)
                .padRight(stage.getWidth() / 90.0f)
                .padTop(stage.getWidth() / 50.0f)
                .padBottom(stage.getWidth() / 50.0f);
        table.setBackground(controlGroupBackground);
    }

    float getUnitSize() {
        // One fifteenth of the stage width, e.g. 72 on a 1080-wide stage.
        return stage.getWidth() / 15.0f;
    }

    void playClickSound() {
        if (soundEnabled) {
            clickSound.play(1);
        }
    }

    @Override
    public void dispose() {
        // Frees only what this class created: the stage, the dim pixmap and texture, and the
        // background texture. Atlas, skin and sounds from game.assets are left alone.
        stage.dispose();
        dimTexture.dispose();
        dimPixmap.dispose();
        backgroundDrawable.getRegion().getTexture().dispose();
    }

    void exitApp() {
        Gdx.app.exit();
    }

    void goToMenu() {
        // A new menu screen is built on each call. setScreen hides this screen, which disposes it
        // through hide().
        game.setScreen(new MainMenuScreen(game));
    }

    @Override
    public void hide() {
        // Because hiding disposes the screen, a hidden instance must not be shown again.
        dispose();
    }

    /**
     * These InputProcessor callbacks return false, so events pass on to later processors in the
     * multiplexer.
     */
    @Override
    public boolean keyTyped(final char character) {
        return false;
    }

    @Override
    public boolean keyUp(final int keycode) {
        return false;
    }

    @Override
    public boolean mouseMoved(final int screenX, final int screenY) {
        return false;
    }

    @Override
    public void render(final float delta) {
        DisplayUtils.clearScreen();
        stage.act();
        stage.draw();
    }

    @Override
    public void resize(final int width, final int height) {
        // true re-centres the camera so stage coordinates start at the lower left; the viewport
        // comes from show().
        viewport.update(width, height, true);
    }

    @Override
    public boolean scrolled(final float amountX, final float amountY) {
        return false;
    }

    @Override
    public void show() {
        final Camera camera = new OrthographicCamera();
        game.batch.setProjectionMatrix(camera.combined);
        viewport = new ScreenViewport(camera);
        stage = new Stage(viewport, game.batch);
        // The key processor goes first and then the stage; subclasses append themselves after
        // super.show().
        inputMultiplexer.addProcessor(createKeyProcessor());
        inputMultiplexer.addProcessor(stage);
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Catching Back stops Android from handling the key itself, so the processors here receive
        // it.
        Gdx.input.setCatchBackKey(true);

        // buildContent runs only here, after the stage exists, because subclasses size everything
        // from stage dimensions.
        final Table content = buildContent();
        content.setBackground(backgroundDrawable);
        stage.addActor(content);
    }

    @Override
    public boolean touchDown(final int screenX, final int screenY, final int pointer, final int button) {
        return false;
    }

    @Override
    public boolean touchDragged(final int screenX, final int screenY, final int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(final int screenX, final int screenY, final int pointer, final int button) {
        return false;
    }
}
