package com.prisario.photoeditor.manager.params;

import android.os.Parcel;

import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.PhotoSaveListener;
import com.prisario.photoeditor.model.draft.DraftEntity;

/**
 * What every editor screen gets from the host app besides its own settings: the listener for
 * saved photos and the share and home delegates. Setters return the params, so calls chain.
 */
public abstract class EditorLaunchParams<T extends EditorLaunchParams<T>> {

    protected PhotoSaveListener photoSaveListener;
    protected IGoShareDelegate goShareDelegate;
    protected IGoHomeDelegate goHomeDelegate;
    protected DraftEntity draft;

    protected EditorLaunchParams() {
    }

    /**
     * Reads the three hooks and the draft in the order writeLaunchHooks writes them.
     */
    protected EditorLaunchParams(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        photoSaveListener = in.readParcelable(loader);
        goShareDelegate = in.readParcelable(loader);
        goHomeDelegate = in.readParcelable(loader);
        draft = in.readParcelable(loader);
    }

    protected void writeLaunchHooks(Parcel dest, int flags) {
        dest.writeParcelable(photoSaveListener, flags);
        dest.writeParcelable(goShareDelegate, flags);
        dest.writeParcelable(goHomeDelegate, flags);
        dest.writeParcelable(draft, flags);
    }

    public T setPhotoSaveListener(PhotoSaveListener photoSaveListener) {
        this.photoSaveListener = photoSaveListener;
        return self();
    }

    public T setGoShareDelegate(IGoShareDelegate goShareDelegate) {
        this.goShareDelegate = goShareDelegate;
        return self();
    }

    public T setGoHomeDelegate(IGoHomeDelegate goHomeDelegate) {
        this.goHomeDelegate = goHomeDelegate;
        return self();
    }

    /**
     * The saved draft the screen is opened with (from the drafts screen).
     */
    public T setDraft(DraftEntity draft) {
        this.draft = draft;
        return self();
    }

    public PhotoSaveListener getSaveListener() {
        return photoSaveListener;
    }

    public IGoShareDelegate getGoShareDelegate() {
        return goShareDelegate;
    }

    public IGoHomeDelegate getGoHomeDelegate() {
        return goHomeDelegate;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
