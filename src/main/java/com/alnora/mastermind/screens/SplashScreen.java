/*
 * Shows a logo and a loading bar while the asset manager loads the skin, atlas and sounds. show
 * queues those loads and also loads the code catalog and settings; each render call advances
 * loading, draws the bar from the progress and, once loading is complete and 0.75 seconds more
 * have passed, switches to the main menu. hide disposes the renderer and the logo texture.
 */
package com.alnora.mastermind.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import com.alnora.mastermind.MasterMindGame;
import com.alnora.mastermind.assets.Assets;
import com.alnora.mastermind.skin.AppSkin;
import com.alnora.mastermind.skin.AppSkinLoader;
import com.alnora.mastermind.data.CodeCatalog;
import com.alnora.mastermind.data.GameSettings;
import com.alnora.mastermind.util.DisplayUtils;

public class SplashScreen extends ScreenAdapter {
	public SplashScreen(MasterMindGame game) {
		this.game = game;
		this.viewport = new ScreenViewport(new OrthographicCamera());
		shapeRenderer = new ShapeRenderer();
	}
	
	@Override
	public void dispose() {
		shapeRenderer.dispose();
		shapeRenderer = null;
		
		logoTexture.dispose();
		logoTexture = null;
	}
	
	@Override
	public void hide() {
		dispose();
	}
	
	@Override
	public void render(float delta) {
		// Progress is read before update, so the bar shows the state from before this frame's
		// loading step.
		float progress = game.assets.getProgress();
		
		// The countdown runs only once update reports that everything is loaded, so the logo stays
		// visible briefly even after a fast load.
		if (game.assets.update()) {
			remainingTime -= delta;
			if (remainingTime <= 0) {
				finished = true;
			}
		}
		
		DisplayUtils.clearScreen();
		viewport.apply();
		shapeRenderer.setProjectionMatrix(viewport.getCamera().combined);
		game.batch.setProjectionMatrix(viewport.getCamera().combined);
		
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		
		float screenWidth = Gdx.graphics.getWidth();
		float screenHeight = Gdx.graphics.getHeight();
		
		// Sizes come from the window, not the viewport: on a window 1000 wide the logo is 520 wide
		// and about 95.5 tall, and the bar 520 by 66.04.
		float logoWidth = screenWidth * 0.52f;
		float logoHeight = logoWidth / 5.44681f;
		float logoX = (screenWidth - logoWidth) / 2;
		float logoY = (screenHeight - logoHeight) / 2;
		
		float barWidth = logoWidth;
		float barHeight = logoWidth * 0.127f;
		float barStartX = (screenWidth - barWidth) / 2;
		// The bar is centred and then lowered by half a logo height; the logo is raised by a full
		// logo height just below, so it sits above the bar.
		float barStartY = (screenHeight - barHeight) / 2 - logoHeight * 0.5f;
		
		logoY += logoHeight;
		
		// Track colour, drawn under the whole bar.
		shapeRenderer.setColor(new Color(0x1F90BAFF));
		
		shapeRenderer.rect(barStartX, barStartY, barWidth, barHeight);
		// Half-disc caps of radius barHeight / 2 round both ends: the left one spans 90 to 270
		// degrees, the right one 270 to 450.
		shapeRenderer.arc(barStartX, barStartY + barHeight / 2, barHeight / 2, 90, 180, 1500);
		float endcirclex = barStartX + barWidth;
		shapeRenderer.arc(endcirclex, barStartY + barHeight / 2, barHeight / 2, 270, 180, 1500);
		
		shapeRenderer.setColor(new Color(0xFF8C00FF));
		
		// The fill width scales with progress from 0 to 1; the right cap is drawn only above 0.98,
		// so it does not appear ahead of the fill.
		shapeRenderer.rect(barStartX, barStartY, progress * barWidth, barHeight);
		shapeRenderer.arc(barStartX, barStartY + barHeight / 2, barHeight / 2, 90, 180, 1500);
		if (progress > 0.98f) {
			shapeRenderer.arc(endcirclex, barStartY + barHeight / 2, barHeight / 2, 270, 180, 1500);
		}
		
		shapeRenderer.end();
		
		game.batch.begin();
		
		game.batch.draw(logoTexture, logoX, logoY, logoWidth, logoHeight);
		
		game.batch.end();
		
		// The switch comes last: hiding this screen disposes the renderer and the texture, which
		// must not be used afterwards.
		if (finished) {
			game.setScreen(new MainMenuScreen(game));
		}
	}
	
	@Override
	public void resize(int width, int height) {
		viewport.update(width, height, true);
	}
	
	@Override
	public void show() {
		// Mipmaps are generated here because the minifying filter samples them.
		logoTexture = new Texture(Gdx.files.internal("company_logo.png"), true);
		logoTexture.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear);
		
		// The skin loader is registered before any load is queued, so the manager has it when the
		// skin is loaded.
		game.assets.setLoader(AppSkin.class, new AppSkinLoader(new InternalFileHandleResolver()));
		
		// These calls only queue assets; the loading itself happens in the update calls made from
		// render.
		game.assets.load(Assets.skin);
		game.assets.load(Assets.atlas);
		game.assets.load(Assets.clickSound);
		game.assets.load(Assets.evalSound);
		game.assets.load(Assets.looseSound);
		game.assets.load(Assets.pegSound);
		game.assets.load(Assets.winSound);
		
		CodeCatalog.instance.load();
		GameSettings.instance.loadSettings();
		
	}

	private final MasterMindGame game;
	private final Viewport viewport;
	private ShapeRenderer shapeRenderer;
	private Texture logoTexture;
	/**
	 * Seconds to wait after loading finishes, reduced by each frame's delta.
	 */
	private float remainingTime = 0.75f;
	private boolean finished = false;
}
