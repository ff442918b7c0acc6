/*
 * Image filter that binds extra textures loaded from resources for a fragment shader read from the
 * inkwell resource, paired with a pass-through vertex shader. onInit looks up the extra sampler
 * uniforms. onInitialized applies progress and queues the map texture load. Each draw binds the
 * loaded textures before drawing and unbinds them after, and onDestroy deletes them. textureIds
 * and textureLocations run in parallel, slot by slot.
 */
package app.filter.gl;

import android.content.Context;
import android.opengl.GLES20;

import app.filter.base.ShaderFilter;
import com.prisario.photoeditor.model.autofix.util.TextureLoader;
import app.resources.ResourceIds;

import java.util.Arrays;

public class MultiTextureEffect extends ShaderFilter {
    public final Context context;
    /**
     * Slot i holds a GL texture id, or -1 when nothing is loaded; both draw loops stop at the
     * first -1.
     */
    public int[] textureIds = new int[]{-1};
    public int[] textureLocations = new int[]{-1};

    public MultiTextureEffect(Context context, int strength) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                TextureLoader.readShader(context, ResourceIds.inkwellShader));
        this.context = context;
        this.strength = strength;
    }

    @Override
    public String getName() {
        return "Inkwell";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, this.textureIds, 0);
        Arrays.fill(this.textureIds, -1);
    }

    @Override
    public void onAfterDraw() {
        for (int i = 0; i < this.textureIds.length && this.textureIds[i] != -1; i++) {
            // Unbinds each extra texture from unit 3 + i, then makes unit 0 active again
            // for later drawing.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    public void onBeforeDraw() {
        // Extra textures occupy texture units starting at unit 3
        for (int i = 0; i < this.textureIds.length && this.textureIds[i] != -1; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[i]);
            // Sampler uniform i is pointed at unit i + 3, so slot 0, found under the name
            // inputImageTexture2, reads texture unit 3.
            GLES20.glUniform1i(this.textureLocations[i], i + 3);
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        for (int i = 0; i < this.textureLocations.length; i++) {
            this.textureLocations[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (i + 2));
        }
    }

    @Override
    public void onInitialized() {
        setProgress(progress);
        // The load is deferred through runOnDraw, so until it runs textureIds[0] stays -1 and
        // onBeforeDraw binds nothing.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                textureIds[0] = TextureLoader.loadTexture(context, ResourceIds.inkwellMap);
            }
        });
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        // Maps progress 0..100 to an intensity of 0.0..1.0; for example, 75 gives 0.75.
        setFloat(intensityLocation, ((float) progress) / 100.0f);
    }
}
