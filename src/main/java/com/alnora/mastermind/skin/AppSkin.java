/*
 * A scene2d Skin whose JSON loader parses fonts with BitmapFontSerializer instead of the default
 * handling. AppSkinLoader creates it from an already loaded atlas.
 */
package com.alnora.mastermind.skin;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Json;

public class AppSkin extends Skin {
    AppSkin(TextureAtlas atlas) {
        super(atlas);
    }

    @Override
    protected Json getJsonLoader(FileHandle skinFile) {
        Json json = super.getJsonLoader(skinFile);
        json.setSerializer(BitmapFont.class, new BitmapFontSerializer(this, skinFile, this));
        return json;
    }
}
