/*
 * Compiles a pass-through shader pair into one program, keeps two vertex buffers for a four-vertex
 * strip, and redraws the quad into the default framebuffer on each render. Both setup and resize
 * feed computeOutputVertices, which rewrites the position buffer only once init has created it and
 * both sizes are positive; after init, at least one of them must be called with both sizes known.
 * Until then the quad fills the whole surface. A failed compile or link throws from init.
 */
package gl;

import android.opengl.GLES20;

import com.prisario.photoeditor.model.autofix.util.TextureLoader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a texture on the current GL surface as a quad, fitted into the surface with the texture's
 * aspect ratio and centred. Call every method on the GL thread: init once the context exists,
 * setup with the texture size, resize with the surface size, then render.
 */
public class TextureRenderer {

    /**
     * Positions are used directly as clip-space coordinates, and the texture coordinate reaches
     * the fragment stage unchanged.
     */
    private static final String VERTEX_SHADER = "attribute vec4 a_position;\n"
            + "attribute vec2 a_texcoord;\n"
            + "varying vec2 v_texcoord;\n"
            + "void main() {\n"
            + "  gl_Position = a_position;\n"
            + "  v_texcoord = a_texcoord;\n"
            + "}\n";

    /**
     * Samples the bound texture at the interpolated coordinate without changing the colour.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "uniform sampler2D tex_sampler;\n"
            + "varying vec2 v_texcoord;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(tex_sampler, v_texcoord);\n"
            + "}\n";

    // the bitmap's first row is uploaded first, so texture row 0 goes to the top of the quad
    private static final float[] TEX_VERTICES = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    /**
     * The order is bottom-left, bottom-right, top-left, top-right, as a four-vertex triangle strip
     * needs; each entry pairs by index with TEX_VERTICES.
     */
    private static final float[] POS_VERTICES = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    private static final int FLOAT_SIZE_BYTES = 4;

    private int mProgram;
    private int mTexSamplerHandle;
    private int mTexCoordHandle;
    private int mPosCoordHandle;
    private FloatBuffer mTexVertices;
    private FloatBuffer mPosVertices;
    /**
     * These stay 0 until resize and setup are called, and computeOutputVertices ignores sizes that
     * are not positive.
     */
    private int mViewWidth;
    private int mViewHeight;
    private int mTexWidth;
    private int mTexHeight;

    public void init() {
        mProgram = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        mTexSamplerHandle = GLES20.glGetUniformLocation(mProgram, "tex_sampler");
        mTexCoordHandle = GLES20.glGetAttribLocation(mProgram, "a_texcoord");
        mPosCoordHandle = GLES20.glGetAttribLocation(mProgram, "a_position");
        mTexVertices = toBuffer(TEX_VERTICES);
        mPosVertices = toBuffer(POS_VERTICES);
    }

    /** The size of the textures that render draws. */
    public void setup(int texWidth, int texHeight) {
        mTexWidth = texWidth;
        mTexHeight = texHeight;
        computeOutputVertices();
    }

    /** The size of the surface drawn on. */
    public void resize(int viewWidth, int viewHeight) {
        mViewWidth = viewWidth;
        mViewHeight = viewHeight;
        computeOutputVertices();
    }

    public void render(int texId) {
        // Binding framebuffer 0 sends the draw to the surface even if an earlier pass left an
        // offscreen target bound.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glUseProgram(mProgram);
        TextureLoader.checkGlError();
        // The viewport always covers the whole surface; the letterboxing comes from the quad's
        // corners, not from the viewport.
        GLES20.glViewport(0, 0, mViewWidth, mViewHeight);
        GLES20.glDisable(GLES20.GL_BLEND);
        // A stride of 0 means tightly packed x,y pairs read from client memory at draw time, so
        // both buffers must stay positioned at 0.
        GLES20.glVertexAttribPointer(mTexCoordHandle, 2, GLES20.GL_FLOAT, false, 0, mTexVertices);
        GLES20.glEnableVertexAttribArray(mTexCoordHandle);
        GLES20.glVertexAttribPointer(mPosCoordHandle, 2, GLES20.GL_FLOAT, false, 0, mPosVertices);
        GLES20.glEnableVertexAttribArray(mPosCoordHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        // Points the sampler at unit 0, the unit made active just above.
        GLES20.glUniform1i(mTexSamplerHandle, 0);
        // Areas outside the quad keep the current clear colour.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        TextureLoader.checkGlError();
    }

    /** Scales the quad so the texture keeps its aspect ratio inside the surface. */
    private void computeOutputVertices() {
        if (mPosVertices == null || mViewWidth <= 0 || mViewHeight <= 0 || mTexWidth <= 0 || mTexHeight <= 0) {
            return;
        }
        float imgAspect = mTexWidth / (float) mTexHeight;
        float viewAspect = mViewWidth / (float) mViewHeight;
        // For a 400x200 texture on a 1000x1000 surface, relativeAspect is 0.5, so the quad spans
        // the full width and y from -0.5 to 0.5; on a 2000x500 surface it is 2, so x spans -0.5 to
        // 0.5 at full height.
        float relativeAspect = viewAspect / imgAspect;
        float x0, y0, x1, y1;
        if (relativeAspect > 1.0f) {
            x0 = -1.0f / relativeAspect;
            y0 = -1.0f;
            x1 = 1.0f / relativeAspect;
            y1 = 1.0f;
        } else {
            x0 = -1.0f;
            y0 = -relativeAspect;
            x1 = 1.0f;
            y1 = relativeAspect;
        }
        // Overwrites the same buffer in place and rewinds it, so the next render reads the new
        // corners.
        mPosVertices.put(new float[]{x0, y0, x1, y0, x0, y1, x1, y1}).position(0);
    }

    private static FloatBuffer toBuffer(float[] values) {
        // A direct buffer in native byte order lets GL read the floats outside the Java heap.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * FLOAT_SIZE_BYTES)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // On a compile failure the shader is deleted, and the info log goes into the exception.
        if (compiled[0] == 0) {
            String info = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("Could not compile shader " + type + ": " + info);
        }
        return shader;
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, pixelShader);
        GLES20.glLinkProgram(program);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] != GLES20.GL_TRUE) {
            String info = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new RuntimeException("Could not link program: " + info);
        }
        return program;
    }
}
