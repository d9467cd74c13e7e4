/*
 * Static asset descriptors that pair each file path with the type it loads as: one skin, one
 * texture atlas and five sounds. Queuing or fetching through a libGDX AssetManager with these
 * constants keeps the path and type consistent at every call site.
 */
package com.alnora.mastermind.assets;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.alnora.mastermind.skin.AppSkin;

public class Assets {
    /**
     * Loading this needs a loader registered for AppSkin, which also loads the skin's own atlas as
     * a dependency.
     */
    public static final AssetDescriptor<AppSkin> skin = new AssetDescriptor<>("skin/skin.json", AppSkin.class);
    public static final AssetDescriptor<TextureAtlas> atlas = new AssetDescriptor<>("textures/textures.atlas", TextureAtlas.class);
    public static final AssetDescriptor<Sound> clickSound = new AssetDescriptor<>("sounds/click.ogg", Sound.class);
    public static final AssetDescriptor<Sound> evalSound = new AssetDescriptor<>("sounds/eval.ogg", Sound.class);
    public static final AssetDescriptor<Sound> looseSound = new AssetDescriptor<>("sounds/loose.ogg", Sound.class);
    public static final AssetDescriptor<Sound> pegSound = new AssetDescriptor<>("sounds/peg.ogg", Sound.class);
    public static final AssetDescriptor<Sound> winSound = new AssetDescriptor<>("sounds/win.ogg", Sound.class);
}
