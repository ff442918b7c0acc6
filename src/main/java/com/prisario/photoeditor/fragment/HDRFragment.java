/*
 * Applies the Android media-effects autofix effect to the activity's current bitmap on a
 * GLSurfaceView, with a seek bar setting its strength. onSurfaceCreated creates the effect context
 * and renderer, generates two textures and loads the bitmap into the first. Each frame creates the
 * effect lazily, applies it from texture 0 into texture 1, and draws texture 1. Seek bar changes
 * set the scale and request a frame, because rendering happens only on demand. Save reads texture
 * 1 back on the GL thread and hands the bitmap to the activity on the UI thread. Removal releases
 * the effect and its context on the GL thread.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.effect.Effect;
import android.media.effect.EffectContext;
import android.media.effect.EffectFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseEditorFragment;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarListener;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.resources.LayoutIds;
import resources.ColorIds;
import app.resources.ViewIds;

import gl.TextureRenderer;

import com.prisario.photoeditor.model.autofix.util.TextureLoader;

public class HDRFragment extends BaseEditorFragment implements GLSurfaceView.Renderer, SeekBarListener, View.OnClickListener, View.OnTouchListener {

    PhotoEditorActivity mActivity;

    // IDs of the input and output textures.
    int[] mTextures = new int[2];

    // The effect. An effect can be applied to an input texture to produce an
    // output texture.
    private Effect mEffect;

    // Draws the output texture to the surface.
    private TextureRenderer mTexRenderer = new TextureRenderer();

    /**
     * Created in onSurfaceCreated on the GL thread. initEffect does nothing until it exists.
     */
    private EffectContext mEffectContext;

    Bitmap mCurrentBitmap;
    private GLSurfaceView mGlView;
    private CustomSeekBar mHdrSb;
    private TextView mHdrValueTxt;
    private View btnReset;

    @Override
    public int getViewLayoutId() {
        return LayoutIds.hdrFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
    }

    /**
     * Does nothing until initEffect has created the effect. Exceptions are printed and swallowed,
     * so the frame still draws texture 1.
     */
    private void applyEffect() {
        try {
            if (mEffect != null) {
                mEffect.apply(mTextures[0], mCurrentBitmap.getWidth(), mCurrentBitmap.getHeight(), mTextures[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initEffect() {
        // The effect is created once, on the first frame after the context exists. A scale of 0
        // matches the seek bar's start and the "0" label.
        if (mEffect == null && mEffectContext != null) {
            EffectFactory effectFactory = mEffectContext.getFactory();
            mEffect = effectFactory.createEffect(
                    EffectFactory.EFFECT_AUTOFIX);
            mEffect.setParameter("scale", 0f);
        }
    }

    private void loadTextures() {
        // Generate textures
        GLES20.glGenTextures(2, mTextures, 0);

        mTexRenderer.setup(mCurrentBitmap.getWidth(), mCurrentBitmap.getHeight());

        // Load input bitmap into texture
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[0]);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mCurrentBitmap, 0);
        TextureLoader.checkGlError();
    }

    private void renderResult() {
        mTexRenderer.render(mTextures[1]);
    }

    /**
     * Reads a texture by attaching it to a temporary framebuffer. It must run on the GL thread
     * with the context current, which is why save queues it. The buffer holds 4 RGBA bytes per
     * pixel: 1000×800 needs 3,200,000 bytes.
     */
    public Bitmap getBitmap(int textureId, int textureWidth, int textureHeight) {
        int[] frame = new int[1];
        GLES20.glGenFramebuffers(1, frame, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frame[0]);

        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);
        ByteBuffer buffer = ByteBuffer.allocate(textureWidth * textureHeight * 4);
        GLES20.glReadPixels(0, 0, textureWidth, textureHeight, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, buffer);
        Bitmap bitmap = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        // The default framebuffer is rebound before the temporary one is deleted, so later draws
        // go to the surface.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDeleteFramebuffers(1, frame, 0);

        return bitmap;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        super.onBindView(view, inflater, savedInstanceState);

        // Consumes every touch on the root so it does not reach views underneath.
        view.setOnTouchListener(this);

        mCurrentBitmap = mActivity.getCurrentBitmap();
        mGlView = view.findViewById(ViewIds.glView);
        // The effect and renderer use OpenGL ES 2. The config asks for 8 bits per RGBA channel, a
        // 16-bit depth buffer and no stencil.
        mGlView.setEGLContextClientVersion(2);
        mGlView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        mGlView.setRenderer(this);
        mGlView.getHolder().setFormat(PixelFormat.RGBA_8888);
        // Frames are drawn only on requestRender, so each slider change must request one.
        mGlView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        mHdrSb = view.findViewById(ViewIds.hdrSeekBar);
        mHdrSb.setOnSeekBarChangeListener(this);
        mHdrValueTxt = view.findViewById(ViewIds.hdrValue);
        mHdrValueTxt.setText("0");
        btnReset = view.findViewById(ViewIds.resetButton);
        btnReset.setOnClickListener(this);

        view.findViewById(ViewIds.closeButton).setOnClickListener(this);
        view.findViewById(ViewIds.saveButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.closeButton) {
            onBackPressed();
        } else if (id == ViewIds.saveButton) {
            // queueEvent runs the readback on the GL thread, where the textures and context are
            // valid.
            mGlView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    final Bitmap tempBitmap = getBitmap(mTextures[1], mCurrentBitmap.getWidth(), mCurrentBitmap.getHeight());
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.onBitmapChanged(tempBitmap);
                            onBackPressed();
                        }
                    });

                }
            });
        } else if (id == ViewIds.resetButton) {
            mHdrSb.setProgress(0);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 消耗掉触摸事件
        return true;
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        initEffect();
        applyEffect();
        renderResult();

    }

    @Override
    public synchronized void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignored until the first frame has created the effect. A progress of 50 sets scale 0.5,
        // and 100 sets 1.0.
        if (mEffect != null) {
            btnReset.setVisibility(progress == 0 ? View.INVISIBLE : View.VISIBLE);
            mHdrValueTxt.setText(String.valueOf(progress));
            float scale = progress / 100.0f;
            mEffect.setParameter("scale", scale);
            mGlView.requestRender();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (mTexRenderer != null) {
            mTexRenderer.resize(width, height);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int color = mActivity.getResources().getColor(ColorIds.editorBackground);
        GLES20.glClearColor(Color.red(color) / 255.0f, Color.green(color) / 255.0f, Color.blue(color) / 255.0f, 1.0f);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // The effect context binds to the GL context current on this thread, so it has to be
        // created inside this callback.
        mEffectContext = EffectContext.createWithCurrentGlContext();
        mTexRenderer.init();
        loadTextures();
    }

    /**
     * A closing screen releases the effect while its GL thread still runs: by onDestroyView the view
     * is detached, and its thread has exited without running queued events.
     */
    @Override
    public void onPause() {
        // Only a fragment being removed releases the effect; an ordinary pause keeps it. Once both
        // fields are null, initEffect cannot recreate the effect, because it needs a context.
        if (isRemoving()) {
            mGlView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    synchronized (HDRFragment.this) {
                        if (mEffect != null) {
                            mEffect.release();
                            mEffect = null;
                        }
                        if (mEffectContext != null) {
                            mEffectContext.release();
                            mEffectContext = null;
                        }
                    }
                }
            });
        }
        super.onPause();
    }
}
