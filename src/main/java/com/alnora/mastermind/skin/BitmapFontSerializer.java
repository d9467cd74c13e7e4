/*
 * Read-only Json serializer that turns one skin entry into a BitmapFont made by FreeType. It looks
 * up a generator by file name among the owner skin's resources and creates and registers one only
 * when the lookup misses. The pixel size comes from the current backbuffer width times the entry's
 * fraction, and linear filtering is set for both minifying and magnifying.
 */
package com.alnora.mastermind.skin;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Reads the BitmapFont entries of a skin file. Each names a TrueType file beside the skin and a
 * size as a share of the screen width, so the text scales with the stage as the layout does:
 * {file: DejaVuSans.ttf, size: 0.04} is 22 px high on a 540-wide screen. The fonts of one file
 * share one generator, kept in the owner skin, which disposes it with its other resources. The
 * skin being read needs nothing from here: it takes each font as the Json reader hands it over.
 * AppSkin passes itself as both.
 */
class BitmapFontSerializer extends Json.ReadOnlySerializer<BitmapFont> {
    private final FileHandle skinFile;
    private final Skin owner;

    BitmapFontSerializer(final Skin skin, final FileHandle skinFile, final Skin owner) {
        this.skinFile = skinFile;
        this.owner = owner;
    }

    @Override
    public BitmapFont read(final Json json, final JsonValue jsonData, final Class type) {
        final String file = jsonData.getString("file");
        // optional returns null, without throwing, when no generator of that name is registered;
        // that null is the cue to load the file.
        FreeTypeFontGenerator generator = owner.optional(file, FreeTypeFontGenerator.class);
        if (generator == null) {
            // sibling resolves the name against the skin file's folder, so the entry holds only a
            // file name.
            generator = new FreeTypeFontGenerator(skinFile.sibling(file));
            // Registering under the file name sends the next entry for the same file down the
            // lookup branch.
            owner.add(file, generator, FreeTypeFontGenerator.class);
        }
        final FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Width times fraction, rounded: 540 * 0.04 = 21.6 gives 22. The width is read when the
        // skin loads, so a later resize leaves the size as it is.
        parameter.size = Math.round(Gdx.graphics.getWidth() * jsonData.getFloat("size"));
        parameter.minFilter = Texture.TextureFilter.Linear;
        parameter.magFilter = Texture.TextureFilter.Linear;
        // Each call builds a new font with its own texture; the generator stays open for later
        // sizes.
        return generator.generateFont(parameter);
    }
}
