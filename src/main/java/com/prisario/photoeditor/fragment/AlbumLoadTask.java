/*
 * Loads the gallery's albums through GalleryQuery on the AsyncTask background thread, then gives
 * them to an AlbumAdapter on the main thread in onPostExecute.
 */
package com.prisario.photoeditor.fragment;

import android.content.ContentResolver;
import android.os.AsyncTask;
import com.prisario.photoeditor.utils.GalleryQuery;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

final class AlbumLoadTask extends AsyncTask {
   /**
    * Held weakly, so a pending task doesn't keep the adapter alive. If the adapter was collected,
    * the loaded albums are dropped.
    */
   private WeakReference listenerRef;
   private ContentResolver resolver;

   public AlbumLoadTask(ContentResolver resolver, AlbumAdapter adapter) {
      this.resolver = resolver;
      this.listenerRef = new WeakReference(adapter);
   }

   @Override
   protected final Object doInBackground(Object[] params) {
      return GalleryQuery.loadAlbums(this.resolver);
   }

   @Override
   protected final void onPostExecute(Object result) {
      List albums = (List)result;
      AlbumAdapter adapter = (AlbumAdapter)this.listenerRef.get();
      if (adapter != null) {
         adapter.setAlbums((ArrayList)albums);
      }

   }

   @Override
   protected final void onPreExecute() {
   }
}
