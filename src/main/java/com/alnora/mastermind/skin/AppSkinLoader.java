/*
 * Asynchronous AssetManager loader that builds an AppSkin from a skin JSON file. The manager first
 * loads the TextureAtlas returned by getDependencies, then calls loadSync, which takes that atlas
 * from the manager, adds any extra resources and parses the JSON. The atlas path comes from
 * SkinParameters if set; otherwise it is the skin's path with its extension replaced by .atlas.
 */
package com.alnora.mastermind.skin;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class AppSkinLoader extends AsynchronousAssetLoader<AppSkin, AppSkinLoader.SkinParameters> {
    public AppSkinLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    /**
     * Example: for skin/skin.json with no parameter the dependency is skin/skin.atlas. This must
     * match the path loadSync computes, or manager.get finds no loaded atlas.
     */
    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AppSkinLoader.SkinParameters parameter) {
        Array<AssetDescriptor> dependencies = new Array<>();
        if (parameter != null && parameter.atlasPath != null) {
            dependencies.add(new AssetDescriptor(parameter.atlasPath, TextureAtlas.class));
            return dependencies;
        }
        dependencies.add(new AssetDescriptor(file.pathWithoutExtension() + ".atlas", TextureAtlas.class));
        return dependencies;
    }

    /**
     * Nothing is done on the loader thread; the whole skin is built in loadSync.
     */
    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, AppSkinLoader.SkinParameters parameter) {
    }

    @Override
    public AppSkin loadSync(AssetManager manager, String fileName, FileHandle file, AppSkinLoader.SkinParameters parameter) {
        String atlasPath = file.pathWithoutExtension() + ".atlas";
        ObjectMap<String, Object> resources = null;
        if (parameter != null) {
            if(parameter.atlasPath != null) {
                atlasPath = parameter.atlasPath;
            }
            if (parameter.extras != null) {
                resources = parameter.extras;
            }
        }

        // The atlas is already loaded at this point because getDependencies declared it.
        TextureAtlas atlas = manager.get(atlasPath, TextureAtlas.class);
        AppSkin skin = new AppSkin(atlas);
        // Extras are added before the JSON is parsed, so they are already in the skin while it
        // loads.
        if (resources != null) {
            for (ObjectMap.Entry<String, Object> entry : resources.entries()) {
                skin.add(entry.key, entry.value);
            }
        }
        skin.load(file);
        return skin;
    }

    /**
     * Optional settings: a null atlasPath falls back to the default atlas path, and null extras
     * means nothing is added.
     */
    static class SkinParameters extends AssetLoaderParameters<AppSkin> {
        final String atlasPath;
        final ObjectMap<String, Object> extras;

        public SkinParameters() {
            this(null, null);
        }

        SkinParameters(String atlasPath, ObjectMap<String, Object> extras) {
            this.atlasPath = atlasPath;
            this.extras = extras;
        }
    }
}
