/*
 * A ModelInstance that carries a Shader reference, set through the public field.
 */
package com.obvenix.myuniverse;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.Shader;

public class ModelInstanceExt extends ModelInstance {
    public Shader shader;
    public ModelInstanceExt(Model model){
        super(model);
    }
}
